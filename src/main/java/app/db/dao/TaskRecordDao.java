/*
 * Blocking DAO for BeautifyModel records: clear runs DeleteAllBm, getAll runs LoadAllBmRecords and
 * insert runs BmInsertAction, each through DatabaseExecutor on the held AppDatabase.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.model.BeautifyModel;
import app.db.util.DatabaseExecutor;

import java.util.List;

public final class TaskRecordDao implements BeautifyDao {
    public final AppDatabase database;
    public final BmInsertAdapter insertAdapter;

    public TaskRecordDao(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new BmInsertAdapter();
        new BmDeleteAdapter();
    }

    @Override
    public final void clear() {
        DatabaseExecutor.performBlockingExecute(this.database, false, true, new DeleteAllBm());
    }

    @Override
    public final List<BeautifyModel> getAll() {
        // Reads pass the flag pair true, false and writes pass false, true, as in the other DAOs
        // here.
        return (List) DatabaseExecutor.performBlockingExecute(this.database, true, false, new LoadAllBmRecords());
    }

    @Override
    public final long insert(BeautifyModel model) {
        // The returned Long is unboxed, so a null result would throw NullPointerException.
        return (Long) DatabaseExecutor.performBlockingExecute(this.database, false, true, new BmInsertAction(this, model));
    }
}
