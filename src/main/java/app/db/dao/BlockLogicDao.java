/*
 * Gives blocking access to t_block_logic_m: getAll runs a BlockLogicReader and insert runs a
 * BlockLogicInsertTask, each handed to DatabaseExecutor with the held AppDatabase.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.model.BlockLogicModel;
import app.db.util.DatabaseExecutor;

import java.util.List;

public final class BlockLogicDao implements BlockLogicDaoApi {
    public final AppDatabase database;
    /**
     * Read by BlockLogicInsertTask through the DAO reference it is given.
     */
    public final BlockLogicInsertAdapter insertAdapter;

    public BlockLogicDao(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new BlockLogicInsertAdapter();
    }

    @Override
    public final List<BlockLogicModel> getAll() {
        return (List) DatabaseExecutor.performBlockingExecute(this.database, true, false, new BlockLogicReader());
    }

    @Override
    public final void insert(BlockLogicModel blockLogicModel) {
        // The task returns null, which is discarded; reads here pass the flags true, false and
        // writes pass false, true.
        DatabaseExecutor.performBlockingExecute(this.database, false, true, new BlockLogicInsertTask(this, blockLogicModel));
    }
}
