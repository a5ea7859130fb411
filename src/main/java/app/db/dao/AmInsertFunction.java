/*
 * Block for DBUtil.performBlocking that holds a VideoProcessDaoImpl and an AiPortraitModel; given
 * the connection, it inserts the model through that DAO's insertionAdapter and returns the
 * adapter's insertAndReturnId result.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class AmInsertFunction implements Function1 {
    public final VideoProcessDaoImpl dao;
    public final app.model.AiPortraitModel videoProcess;

    public AmInsertFunction(VideoProcessDaoImpl videoProcessDaoImpl, app.model.AiPortraitModel videoProcess) {
        this.dao = videoProcessDaoImpl;
        this.videoProcess = videoProcess;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        return this.dao.insertionAdapter.insertAndReturnId(connection, this.videoProcess);
    }
}
