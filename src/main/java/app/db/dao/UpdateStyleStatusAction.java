package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Stores a failed AI video run's status with its failure text (EntityTimestampRepo.updateErrorMessage); the text goes to
 * bs_2, the backup text column the video rows leave free (bs_1 holds the censor key).
 */
public final class UpdateStyleStatusAction implements Function1 {
    public final int status;
    public final String message;
    public final long id;

    public UpdateStyleStatusAction(int status, String message, long id) {
        this.status = status;
        this.message = message;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteStatement statement = ((SQLiteConnection) connectionObj).prepare("UPDATE t_ai_video_process SET processStatus = ?, bs_2 = ? WHERE id = ?");
        try {
            statement.bindLong(1, status);
            if (message == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, message);
            }
            statement.bindLong(3, id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
