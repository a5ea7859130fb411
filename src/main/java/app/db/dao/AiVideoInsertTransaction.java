/*
 * Packages one AiVideoProcessModel insert as a function of a SQLite connection, for a database
 * runner to call.
 */
package app.db.dao;

import app.model.AiVideoProcessModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class AiVideoInsertTransaction implements Function1 {
    public final FaceStyleDao dao;
    public final AiVideoProcessModel entity;

    public AiVideoInsertTransaction(FaceStyleDao dao, AiVideoProcessModel entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        // Hands the connection and entity to the DAO's insert adapter and returns its result
        // unchanged.
        return dao.insertAdapter.insertAndReturnId(connection, entity);
    }
}
