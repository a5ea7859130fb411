/*
 * Routes ColorizeDao calls to task objects. clear runs ClmDeleteTask(0) and insert runs
 * ClmInsertTask as writes inside a transaction, while getAll runs ClmQueryTask read-only with no
 * transaction. insert unboxes the task's result as a long.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

/**
 * DAO for t_clm, all reads and writes going through DBUtil.performBlocking.
 */
public final class ClmDaoImpl implements ColorizeDao {
    public final AppDatabase database;
    public final ClmInsertAdapter insertAdapter;

    public ClmDaoImpl(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new ClmInsertAdapter();
        new ClmEntityAdapter();
    }

    @Override
    public final void clear() {
        DBUtil.performBlocking(this.database, false, true, new ClmDeleteTask(0));
    }

    @Override
    public final List<app.model.ColorizeModel> getAll() {
        return (List) DBUtil.performBlocking(this.database, true, false, new ClmQueryTask());
    }

    @Override
    public final long insert(app.model.ColorizeModel clmRecord) {
        // getClass() serves as a null check, so a null record throws NullPointerException before
        // any database work.
        clmRecord.getClass();
        return ((Long) DBUtil.performBlocking(this.database, false, true, new ClmInsertTask(this, clmRecord))).longValue();
    }
}
