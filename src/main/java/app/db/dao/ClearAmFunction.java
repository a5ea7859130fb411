package app.db.dao;

import kotlin.jvm.functions.Function1;

/**
 * Deletes every row of t_am on the connection it is given.
 */
public final class ClearAmFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            F5.d_2 statement = ((F5.b_2) obj).O0("DELETE FROM t_am");
            try {
                statement.J0();
            } finally {
                // Closing in finally releases the statement even when the delete throws.
                statement.close();
            }
            return null;
        } catch (Throwable thrown) {
            // Any failure, checked ones included, reaches the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
