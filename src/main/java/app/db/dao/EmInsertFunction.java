/*
 * Holds an EmDaoImpl and one EnhancerModel so that EmDaoImpl.insert can run the insert under
 * DBUtil.performBlocking; invoke passes the supplied connection and the model to the DAO's
 * insertAdapter.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class EmInsertFunction implements Function1 {
    public final EmDaoImpl dao;
    public final app.model.EnhancerModel enhanceTask;

    public EmInsertFunction(EmDaoImpl emDaoImpl, app.model.EnhancerModel enhanceTask) {
        this.dao = emDaoImpl;
        this.enhanceTask = enhanceTask;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        // Returns whatever the adapter's insertAndReturnId() produces; EmDaoImpl unboxes it as a Long.
        return this.dao.insertAdapter.insertAndReturnId(connection, this.enhanceTask);
    }
}
