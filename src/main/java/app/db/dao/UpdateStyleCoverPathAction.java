/*
 * Writes a new styleCoverPath, or NULL, onto the t_face_style_process row with the given
 * processId, as a function a database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateStyleCoverPathAction implements Function1 {
    public final String styleCoverPath;
    public final long processId;

    public UpdateStyleCoverPathAction(String path, long id) {
        this.styleCoverPath = path;
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = processId;
        SQLiteStatement statement = connection.prepare("UPDATE t_face_style_process SET styleCoverPath = ? WHERE processId = ?");
        String path = styleCoverPath;
        try {
            // A null path clears the column by binding SQL NULL instead of text.
            if (path == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, path);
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
