/*
 * Sets processStatus and resultS3Path on the t_ai_video_process row with the given id in one
 * statement, so both change together. It runs as a function a database runner calls with its
 * connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateVideoResultAction implements Function1 {
    public final int status;
    public final String resultS3Path;
    public final long id;

    public UpdateVideoResultAction(int status, String resultPath, long id) {
        this.status = status;
        this.resultS3Path = resultPath;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        int status = this.status;
        long id = this.id;
        SQLiteStatement statement = connection.prepare("UPDATE t_ai_video_process SET processStatus = ?, resultS3Path = ? WHERE id = ?");
        try {
            statement.bindLong(1, status);
            String resultPath = this.resultS3Path;
            // A null path clears resultS3Path, and the status is still written.
            if (resultPath == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, resultPath);
            }
            statement.bindLong(3, id);
            // One step runs the UPDATE. An unmatched id changes nothing, and null is returned
            // either way.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
