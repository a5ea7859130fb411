/*
 * Write callback that deletes all rows of t_cm with one prepared statement, stepping it once and
 * closing it in finally; it returns null.
 */
package app.db.dao;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class CmDeleteAllTask implements Function1 {
    @Override
    public final Object invoke(Object input) {
        SQLiteConnection db = (SQLiteConnection) input;
        SQLiteStatement statement = db.prepare("DELETE FROM t_cm");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
