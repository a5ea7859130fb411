/*
 * Blocking DAO for t_filter_model: clear deletes through DeleteFilterTask, getAll reads through
 * FilterModelReader, and insert writes through FilterInsertTask, which receives this DAO along
 * with the model.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.model.FilterModel;
import app.db.util.DatabaseExecutor;

import java.util.List;

public final class FilterModelDao implements FilterDao {
    public final AppDatabase database;
    public final FilterModelInsertAdapter insertAdapter;

    public FilterModelDao(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new FilterModelInsertAdapter();
        new FilterModelInserter();
    }

    @Override
    public final void clear() {
        DatabaseExecutor.performBlockingExecute(this.database, false, true, new DeleteFilterTask(0));
    }

    @Override
    public final List<FilterModel> getAll() {
        return (List) DatabaseExecutor.performBlockingExecute(this.database, true, false, new FilterModelReader());
    }

    @Override
    public final long insert(FilterModel filterModel) {
        // The task's result is cast to Long and unboxed to the returned long, so a null result
        // would throw NullPointerException.
        return (Long) DatabaseExecutor.performBlockingExecute(this.database, false, true, new FilterInsertTask(0, this, filterModel));
    }
}
