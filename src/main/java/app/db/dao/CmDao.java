/*
 * Blocking DAO over t_cm with clear, which deletes every row through CmDeleteAllTask, and getAll,
 * which reads every row through CmQueryTask.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.model.CartoonModel;
import app.db.util.DatabaseExecutor;

import java.util.List;

public final class CmDao implements CartoonDao {
    public final AppDatabase database;

    public CmDao(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        new CmInsertAdapter();
        new CmInserter();
    }

    @Override
    public final void clear() {
        DatabaseExecutor.performBlockingExecute(this.database, false, true, new CmDeleteAllTask());
    }

    @Override
    public final List<CartoonModel> getAll() {
        // Type 0 selects the branch of CmQueryTask that reads t_cm; any other value takes a
        // different path.
        return (List) DatabaseExecutor.performBlockingExecute(this.database, true, false, new CmQueryTask(0));
    }
}
