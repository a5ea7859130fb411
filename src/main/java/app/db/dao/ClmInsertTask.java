package app.db.dao;

import app.model.ColorizeModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

/**
 * Write task that inserts one ColorizeModel and returns the id the insert adapter gives back.
 */
public final class ClmInsertTask implements Function1 {
    public final ClmDaoImpl dao;
    public final ColorizeModel record;

    public ClmInsertTask(ClmDaoImpl clmDaoImpl, ColorizeModel clmRecord) {
        this.dao = clmDaoImpl;
        this.record = clmRecord;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The result is returned unchanged, so the caller receives whatever insertAndReturnId
        // produces.
        return this.dao.insertAdapter.insertAndReturnId((SQLiteConnection) obj, this.record);
    }
}
