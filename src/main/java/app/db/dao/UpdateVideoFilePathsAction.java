/*
 * Writes a directory value and an upload file path onto the t_ai_video_process row with the given
 * id, as a function a database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateVideoFilePathsAction implements Function1 {
    public final String fileDirUUId;
    public final String uploadFilePath;
    public final long id;

    public UpdateVideoFilePathsAction(String dirUUId, String uploadPath, long id) {
        this.fileDirUUId = dirUUId;
        this.uploadFilePath = uploadPath;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = this.id;
        // The fileDirUUId field is written to the column named fileDirName, not to a column of its
        // own name.
        SQLiteStatement statement = connection.prepare("UPDATE t_ai_video_process SET fileDirName = ?, uploadFilePath = ? WHERE id = ?");
        String dirUUId = fileDirUUId;
        try {
            // Each of the two strings is bound as SQL NULL when it is null, so either column can
            // be cleared independently of the other.
            if (dirUUId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, dirUUId);
            }
            String uploadPath = uploadFilePath;
            if (uploadPath == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, uploadPath);
            }
            statement.bindLong(3, id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
