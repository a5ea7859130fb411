/*
 * Packages one DalnoVelTestModel insert as a function of a SQLite connection, for VgDaoImpl.insert
 * to run.
 */
package app.db.dao;

import app.model.DalnoVelTestModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class VgInsertTransaction implements Function1 {
    public final VgDaoImpl dao;
    public final DalnoVelTestModel entity;

    public VgInsertTransaction(VgDaoImpl dao, DalnoVelTestModel entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        // Hands the connection and entity to the DAO's VgInsertAdapter and returns its result
        // unchanged.
        return dao.insertionAdapter.insertAndReturnId(connection, entity);
    }
}
