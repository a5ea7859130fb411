/*
 * Implements DataStore for DalnoVelTestModel by passing function objects, with the database and
 * two flags, to DatabaseExecutor.execute. insert uses false, true and getData uses true, false.
 */
package app.db.dao;

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase;
import app.db.util.DatabaseExecutor;
import app.model.DalnoVelTestModel;
import app.result.ui.ResultActionHandler2;

public final class VgDaoImpl implements DataStore {
    public final AppDatabase database;
    public final VgInsertAdapter insertionAdapter;

    public VgDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertionAdapter = new VgInsertAdapter();
    }

    @Override
    public long insert(final DalnoVelTestModel entity) {
        // The transaction uses this DAO's insertionAdapter. Unboxing to long needs a non-null Long
        // result.
        return (Long) DatabaseExecutor.execute(database, false, true, new VgInsertTransaction(this, entity));
    }

    @Override
    public DalnoVelTestModel getData(String id) {
        return (DalnoVelTestModel) DatabaseExecutor.execute(database, true, false, new ResultActionHandler2(id, 1));
    }
}
