package app.db.dao;

import app.sqlite.SqlStatement;
import data.sqlite.SupportDatabase;
import kotlin.jvm.functions.Function1;

/**
 * Clears t_cm in one statement; running it on an empty table is harmless.
 */
public final class CmDeleteAllTask implements Function1 {
    @Override
    public final Object invoke(Object input) {
        SupportDatabase db = (SupportDatabase) input;
        SqlStatement statement = db.prepare("DELETE FROM t_cm");
        try {
            // A single step runs the DELETE; there are no result rows to read.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
