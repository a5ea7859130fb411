package app.db.dao;

import app.sqlite.SqliteConnection;
import app.sqlite.SqliteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Replaces the upload image JSON of the matching face style row; the text is stored as given,
 * unparsed.
 */
public final class UpdateUploadImageJsonAction implements Function1 {
    public final String uploadImageJson;
    public final long processId;

    public UpdateUploadImageJsonAction(String json, long id) {
        this.uploadImageJson = json;
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SqliteConnection connection = (SqliteConnection) connectionObj;
        long id = processId;
        SqliteStatement statement = connection.prepare("UPDATE t_face_style_process SET uploadImageJsonArrayContent = ? WHERE processId = ?");
        String json = uploadImageJson;
        try {
            // Null clears the column instead of storing an empty string.
            if (json == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, json);
            }
            statement.bindLong(2, id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
