/*
 * Implements BrareLorResultDao on the shared AppDatabase by wrapping each operation in a Function1
 * and running it through DBUtil.performBlocking, which supplies the connection. clear and insert
 * run as writes inside a transaction, while getAll runs read-only without one.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

public final class AemDaoImpl implements BrareLorResultDao {
    public final StringPairJson converters = StringPairJson.INSTANCE;
    public final AppDatabase database;
    /**
     * Created with this DAO, so the adapter can reach the DAO's public fields.
     */
    public final BrareLorResultInsertAdapter insertAdapter;

    public AemDaoImpl(AppDatabase appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new BrareLorResultInsertAdapter(this);
        new AemEntityAdapter();
    }

    @Override
    public final void clear() {
        DBUtil.performBlocking(this.database, false, true, new ClearAemFunction());
    }

    @Override
    public final List<app.model.BrareLorModel> getAll() {
        return (List) DBUtil.performBlocking(this.database, true, false, new app.ui.callbacks.TemplateActionCallback(this, 1));
    }

    @Override
    public final long insert(app.model.BrareLorModel brareLorModel) {
        return ((Long) DBUtil.performBlocking(this.database, false, true, new AemInsertFunction(this, brareLorModel))).longValue();
    }
}
