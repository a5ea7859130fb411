/*
 * Carries a DAO and one BrareLorModel into DBUtil.performBlocking; invoke hands the supplied
 * connection and the model to the DAO's insertAdapter and returns its insertAndReturnId result,
 * which AemDaoImpl unboxes as a Long.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class AemInsertFunction implements Function1 {
    public final AemDaoImpl dao;
    public final app.model.BrareLorModel brareLorModel;

    public AemInsertFunction(AemDaoImpl aemDaoImpl, app.model.BrareLorModel brareLorModel) {
        this.dao = aemDaoImpl;
        this.brareLorModel = brareLorModel;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        return this.dao.insertAdapter.insertAndReturnId(connection, this.brareLorModel);
    }
}
