/*
 * Implements the AI result DAO for AiPortraitModel by passing function objects, with the database
 * and two flags, to DatabaseExecutor.execute. insert and clear pass false, true, while getAll
 * passes true, false.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.db.util.DatabaseExecutor;
import app.model.AiPortraitModel;

import java.util.List;

public final class VideoProcessDaoImpl implements AiResultDao {
    public final AppDatabase database;
    public final AmInsertAdapter insertionAdapter;

    public VideoProcessDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new AmInsertAdapter();
        new AmEntityAdapter();
    }

    @Override
    public long insert(final AiPortraitModel entity) {
        // The cast unboxes to long, so the insert function must return a non-null Long.
        return (Long) DatabaseExecutor.execute(database, false, true, new AmInsertFunction(this, entity));
    }

    @Override
    public void clear() {
        DatabaseExecutor.execute(database, false, true, new ClearAmFunction());
    }

    @Override
    public List<AiPortraitModel> getAll() {
        return (List<AiPortraitModel>) DatabaseExecutor.execute(database, true, false, new SelectAmFunction(0));
    }
}
