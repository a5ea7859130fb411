/*
 * The query must hold exactly one placeholder per entry of ids; values are bound from index 1 in
 * list order, and the statement is closed in finally even when binding or stepping throws.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Runs the DAO's "processId in (?,...)" query, one id a placeholder, and lists the process ids found.
 */
public final class GetProcessByIdLambda implements Function1 {
    public final String query;
    public final List ids;

    public GetProcessByIdLambda(String query, List ids) {
        this.query = query;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteStatement statement = ((SQLiteConnection) connectionObj).prepare(query);
        try {
            int index = 1;
            for (Object id : ids) {
                if (id == null) {
                    statement.bindNull(index);
                } else {
                    // Any Number works, an Integer or a Long; another type throws
                    // ClassCastException.
                    statement.bindLong(index, ((Number) id).longValue());
                }
                index++;
            }
            ArrayList<Long> result = new ArrayList<>();
            while (statement.step()) {
                // Only the first result column is read; a NULL there becomes a null entry.
                result.add(statement.isNull(0) ? null : statement.getLong(0));
            }
            return result;
        } finally {
            statement.close();
        }
    }
}
