/*
 * Deletes every row of t_bm on a given connection and returns null.
 */
package app.db.dao;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class DeleteAllBm implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection db = (SQLiteConnection) obj;
        SQLiteStatement stmt = db.prepare("DELETE FROM t_bm");
        try {
            // A single step runs the DELETE; the finally block closes the statement even if step
            // throws.
            stmt.step();
            return null;
        } finally {
            stmt.close();
        }
    }
}
