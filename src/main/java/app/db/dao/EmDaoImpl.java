/*
 * Implements ResultRecordDao for EnhancerModel rows, running each operation as a block under
 * DBUtil.performBlocking against the shared database. EmInsertAdapter is given this DAO and reads
 * its converters field to turn pair lists into JSON.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

public final class EmDaoImpl implements ResultRecordDao {
    public final StringPairJson converters = StringPairJson.INSTANCE;
    public final AppDatabase database;
    public final EmInsertAdapter insertAdapter;

    public EmDaoImpl(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new EmInsertAdapter(this);
        new EmEntityAdapter();
    }

    @Override
    public final void clear() {
        DBUtil.performBlocking(this.database, false, true, new ClearEmFunction());
    }

    @Override
    public final List<app.model.EnhancerModel> getAll() {
        return (List) DBUtil.performBlocking(this.database, true, false, new app.ui.actions.MultiActionLambda(1, this));
    }

    @Override
    public final long insert(app.model.EnhancerModel enhanceTask) {
        // getClass() acts as a null check, so a null task throws before any transaction starts.
        enhanceTask.getClass();
        return ((Long) DBUtil.performBlocking(this.database, false, true, new EmInsertFunction(this, enhanceTask))).longValue();
    }
}
