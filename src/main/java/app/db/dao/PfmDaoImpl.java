/*
 * Implements PfmDao for PhotoFaceModel rows. insertAll runs PfmDeleteLambda and insert runs
 * PfmPathDrawLambda, each built with this DAO and its argument, as write transactions. getAll runs
 * PfmSelectAllQuery read-only. insert unboxes the block's result as a long.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

/**
 * DAO for t_pfm, all reads and writes going through DBUtil.performBlocking.
 */
public final class PfmDaoImpl implements PfmDao {
    public final AppDatabase database;
    public final PfmInsertAdapter pfmInsertAdapter;
    public final PfmEntityAdapter pfmEntityAdapter;

    public PfmDaoImpl(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.pfmInsertAdapter = new PfmInsertAdapter();
        this.pfmEntityAdapter = new PfmEntityAdapter();
    }

    @Override
    public final void insertAll(List<app.model.PhotoFaceModel> list) {
        // getClass() is a null check, so a null list throws before any database work.
        list.getClass();
        DBUtil.performBlocking(this.database, false, true, new PfmDeleteLambda(0, this, list));
    }

    @Override
    public final List<app.model.PhotoFaceModel> getAll() {
        return (List) DBUtil.performBlocking(this.database, true, false, new PfmSelectAllQuery());
    }

    @Override
    public final long insert(app.model.PhotoFaceModel photoFaceModel) {
        // Same null check for the single model.
        photoFaceModel.getClass();
        return ((Long) DBUtil.performBlocking(this.database, false, true, new PfmPathDrawLambda(0, this, photoFaceModel))).longValue();
    }
}
