/*
 * Sets processStatus and bs_1 on the t_ai_video_process row with the given id in one statement, as
 * a function a database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateVideoStatusBs1Action implements Function1 {
    public final int status;
    public final String bs1Value;
    public final long id;

    public UpdateVideoStatusBs1Action(int status, String value, long id) {
        this.status = status;
        this.bs1Value = value;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        int status = this.status;
        long id = this.id;
        SQLiteStatement statement = connection.prepare("UPDATE t_ai_video_process SET processStatus = ?, bs_1 = ? WHERE id = ?");
        try {
            statement.bindLong(1, status);
            String value = bs1Value;
            // A null value clears bs_1, and the status is still written.
            if (value == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, value);
            }
            // The id fills slot 3, after the status and bs_1. An unmatched id changes nothing, and
            // null is returned.
            statement.bindLong(3, id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
