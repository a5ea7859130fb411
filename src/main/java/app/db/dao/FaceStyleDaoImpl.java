/*
 * Implements the RestoreModel result-entry DAO by wrapping each operation in a function object and
 * passing it, with the database and two flags, to DatabaseExecutor.execute. insert and clear pass
 * false, true, while getAll passes true, false. The inserter receives this DAO in its constructor.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.core.DeleteFaceStyleAction;
import app.db.util.DatabaseExecutor;
import app.model.RestoreModel;

import java.util.List;

public final class FaceStyleDaoImpl implements ResultEntryDao {
    public final AppDatabase database;
    public final RestoreRecordInserter insertionAdapter;
    public final StringPairJson converter = StringPairJson.INSTANCE;

    public FaceStyleDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new RestoreRecordInserter(this);
        new FaceStyleProcessEntityAdapter();
    }

    @Override
    public long insert(final RestoreModel entity) {
        // The cast unboxes to long, so the insert action must return a non-null Long.
        return (Long) DatabaseExecutor.execute(database, false, true, new ResultUpsertLambda(0, this, entity));
    }

    @Override
    public void clear() {
        DatabaseExecutor.execute(database, false, true, new DeleteFaceStyleAction(1));
    }

    @Override
    public List<RestoreModel> getAll() {
        return (List<RestoreModel>) DatabaseExecutor.execute(database, true, false, new ResultActionHandler(this, 0));
    }
}
