/*
 * Wraps one BlockLogicModel as a write callback: given a SQLiteConnection, it inserts the model
 * through the owning DAO's insertAdapter and returns null.
 */
package app.db.dao;

import app.model.BlockLogicModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class BlockLogicInsertTask implements Function1 {
    public final BlockLogicDao dao;
    public final BlockLogicModel model;

    public BlockLogicInsertTask(BlockLogicDao blockLogicDao, BlockLogicModel blockLogicModel) {
        this.dao = blockLogicDao;
        this.model = blockLogicModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        this.dao.insertAdapter.insert((SQLiteConnection) obj, this.model);
        return null;
    }
}
