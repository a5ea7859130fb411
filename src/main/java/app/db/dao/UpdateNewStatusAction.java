/*
 * Given a connection, it writes processStatus and processId on the t_ai_video_process row with
 * this local id, then closes the statement in finally and returns null.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Stores the server's process id of a submitted AI video with its new status (EntityTimestampRepo.updateProcessId).
 */
public final class UpdateNewStatusAction implements Function1 {
    public final int status;
    public final String processId;
    public final long id;

    public UpdateNewStatusAction(int status, String processId, long id) {
        this.status = status;
        this.processId = processId;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteStatement statement = ((SQLiteConnection) connectionObj).prepare("UPDATE t_ai_video_process SET processStatus = ?, processId = ? WHERE id = ?");
        try {
            statement.bindLong(1, status);
            // A null processId is written as SQL NULL instead of being passed to bindText.
            if (processId == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, processId);
            }
            statement.bindLong(3, id);
            // A single step performs the update; an unknown id changes no row.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
