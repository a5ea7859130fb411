/*
 * Sets resultJsonArrayContent on the t_face_style_process rows whose processId matches, using the
 * JSON and id captured at construction, and returns null.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateResultJsonFunction implements Function1 {
    public final String resultJson;
    public final long processId;

    /**
     * The arguments come in this order: the JSON first, then the processId.
     */
    public UpdateResultJsonFunction(String str, long j) {
        this.resultJson = str;
        this.processId = j;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            long processId = this.processId;
            SQLiteStatement statement = ((SQLiteConnection) obj)
                    .prepare("UPDATE t_face_style_process SET resultJsonArrayContent = ? WHERE processId = ?");
            String resultJson = this.resultJson;
            try {
                // A null JSON is bound as SQL NULL, which clears the column, because bindText
                // needs a non-null value.
                if (resultJson == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, resultJson);
                }
                statement.bindLong(2, processId);
                // If no row has this processId, the update changes nothing and raises no error.
                statement.step();
            } finally {
                // Closes the statement whether or not step() throws.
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
