/*
 * Given a connection, it sets uploadS3Path and s3ExpireTimestamp on the t_ai_video_process row
 * whose id matches, closing the statement in finally and returning null.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Stores where a video's upload landed and until when that S3 path is valid (S3FileUploader, updateUploadPath).
 */
public final class UpdateUploadPathAction implements Function1 {
    public final String uploadS3Path;
    public final long s3ExpireTimestamp;
    public final long id;

    public UpdateUploadPathAction(String uploadS3Path, long s3ExpireTimestamp, long id) {
        this.uploadS3Path = uploadS3Path;
        this.s3ExpireTimestamp = s3ExpireTimestamp;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteStatement statement = ((SQLiteConnection) connectionObj).prepare("UPDATE t_ai_video_process SET uploadS3Path = ?, s3ExpireTimestamp = ? WHERE id = ?");
        try {
            // A null path is stored as SQL NULL, which clears any earlier path.
            if (uploadS3Path == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, uploadS3Path);
            }
            // The timestamp is stored exactly as passed, with no unit conversion.
            statement.bindLong(2, s3ExpireTimestamp);
            statement.bindLong(3, id);
            // A single step applies the change; an unknown id updates nothing.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
