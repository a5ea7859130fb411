/*
 * Packages one FaceStyleProcessModel insert as a function of a SQLite connection, for a database
 * runner to call.
 */
package app.db.dao;

import app.model.FaceStyleProcessModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class FaceStyleInsertTransaction implements Function1 {
    public final FaceStyleProcessDao dao;
    public final FaceStyleProcessModel entity;

    public FaceStyleInsertTransaction(FaceStyleProcessDao dao, FaceStyleProcessModel entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        // Hands the connection and entity to the FaceStyleProcessDao's insert adapter and returns
        // its result unchanged.
        return dao.insertAdapter.insertAndReturnId(connection, entity);
    }
}
