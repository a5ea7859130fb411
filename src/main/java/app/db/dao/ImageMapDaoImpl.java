/*
 * Implements WorkItemDao for ImageMapModel rows. Single and batch inserts run as write
 * transactions through PathPaintDrawLambda and ImageMapInsertLambda. getByIds builds an IN query
 * sized to its list and passes the SQL and the ids to ImageMapQueryLambda for a read-only run.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.List;

/**
 * Room-style DAO for t_image_map; every call runs through DBUtil.performBlocking against the shared database.
 */
public final class ImageMapDaoImpl implements WorkItemDao {
    public final AppDatabase database;
    public final ImageMapInsertAdapter insertAdapter;

    public ImageMapDaoImpl(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new ImageMapInsertAdapter();
    }

    @Override
    public final long insert(app.model.ImageMapModel imageMapModel) {
        return ((Long) DBUtil.performBlocking(this.database, false, true, new PathPaintDrawLambda(0, this, imageMapModel))).longValue();
    }

    @Override
    public final List<app.model.ImageMapModel> getByIds(List<Long> list) {
        StringBuilder builder = com.applovin.impl.sdk.ad.f_2.b("SELECT * FROM t_image_map WHERE id IN (");
        // Appends one ? per id, comma separated: three ids give "IN (?,?,?)", and an empty list
        // gives "IN ()".
        StringUtil.appendPlaceholders(builder, list.size());
        final String string = builder.append(")").toString();
        return (List) DBUtil.performBlocking(this.database, true, false, new ImageMapQueryLambda(0, string, list));
    }

    @Override
    public final List<Long> insertAll(List<app.model.ImageMapModel> list) {
        // getClass() is a null check on the list before the transaction starts.
        list.getClass();
        return (List) DBUtil.performBlocking(this.database, false, true, new ImageMapInsertLambda(0, this, list));
    }
}
