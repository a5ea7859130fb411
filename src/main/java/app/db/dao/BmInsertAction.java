/*
 * Runs one BeautifyModel insert on a given connection. invoke casts its argument to
 * SQLiteConnection and returns whatever the DAO's insert adapter yields for the stored entity.
 */
package app.db.dao;

import app.model.BeautifyModel;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class BmInsertAction implements Function1 {
    public final TaskRecordDao dao;
    public final BeautifyModel entity;

    public BmInsertAction(TaskRecordDao dao, BeautifyModel entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection db = (SQLiteConnection) obj;
        return this.dao.insertAdapter.insertAndReturnId(db, this.entity);
    }
}
