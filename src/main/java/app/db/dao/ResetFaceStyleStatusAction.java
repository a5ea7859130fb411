/*
 * Sets newStatus to 0 on the t_face_style_process row with the processId given at construction, as
 * a function a database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class ResetFaceStyleStatusAction implements Function1 {
    public final long processId;

    public ResetFaceStyleStatusAction(long id) {
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = processId;
        SQLiteStatement statement = connection.prepare("UPDATE t_face_style_process SET newStatus = 0 WHERE processId = ?");
        try {
            statement.bindLong(1, id);
            // One step runs the UPDATE. An unmatched id changes no row, and null is returned
            // either way.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
