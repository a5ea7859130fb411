/*
 * Writes new upload-image JSON, or NULL, into uploadImageJsonArrayContent on the
 * t_face_style_process row with the given processId, as a function a database runner calls with
 * its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateUploadImageJsonAction implements Function1 {
    public final String uploadImageJson;
    public final long processId;

    public UpdateUploadImageJsonAction(String json, long id) {
        this.uploadImageJson = json;
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = processId;
        SQLiteStatement statement = connection.prepare("UPDATE t_face_style_process SET uploadImageJsonArrayContent = ? WHERE processId = ?");
        String json = uploadImageJson;
        try {
            // A null json clears the column by binding SQL NULL instead of text.
            if (json == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, json);
            }
            statement.bindLong(2, id);
            // One step runs the UPDATE. An unmatched id changes nothing, and null is returned
            // either way.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
