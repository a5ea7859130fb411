/*
 * Writes a new bs_1 value, or NULL, onto the t_face_style_process row with the given processId, as
 * a function a database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateFaceStyleBs1Action implements Function1 {
    public final String bs1Value;
    public final long processId;

    public UpdateFaceStyleBs1Action(String value, long id) {
        this.bs1Value = value;
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = processId;
        SQLiteStatement statement = connection.prepare("UPDATE t_face_style_process SET bs_1 = ? WHERE processId = ?");
        String value = bs1Value;
        try {
            // A null value clears the column by binding SQL NULL instead of text.
            if (value == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, value);
            }
            // Slot 1 holds the value and slot 2 the id, matching the order of the ? marks in the
            // statement.
            statement.bindLong(2, id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
