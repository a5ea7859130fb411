/*
 * Sets processStatus on the t_ai_video_process row with the given id, as a function a database
 * runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateVideoStatusAction implements Function1 {
    public final int status;
    public final long id;

    public UpdateVideoStatusAction(int status, long id) {
        this.status = status;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        int status = this.status;
        long id = this.id;
        SQLiteStatement statement = connection.prepare("UPDATE t_ai_video_process SET processStatus = ? WHERE id = ?");
        try {
            statement.bindLong(1, status);
            statement.bindLong(2, id);
            // The status is bound to slot 1 and the id to slot 2. One step runs the UPDATE, and an
            // unmatched id changes nothing.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
