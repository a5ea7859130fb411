/*
 * Deletes every row of t_am when run with a connection, and returns null because the block has no
 * result to report.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class ClearAmFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            SQLiteStatement statement = ((SQLiteConnection) obj).prepare("DELETE FROM t_am");
            try {
                statement.step();
            } finally {
                // The finally block closes the prepared statement whether or not the delete
                // succeeds.
                statement.close();
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
