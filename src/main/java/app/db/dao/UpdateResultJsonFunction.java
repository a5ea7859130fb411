package app.db.dao;

import kotlin.jvm.functions.Function1;

/**
 * Sets resultJsonArrayContent on the face-style process row whose processId matches.
 */
public final class UpdateResultJsonFunction implements Function1 {
    public final String resultJson;
    public final long processId;

    public UpdateResultJsonFunction(String str, long j) {
        this.resultJson = str;
        this.processId = j;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            long processId = this.processId;
            F5.d_2 statement = ((F5.b_2) obj)
                    .O0("UPDATE t_face_style_process SET resultJsonArrayContent = ? WHERE processId = ?");
            String resultJson = this.resultJson;
            try {
                // A null result clears the column to SQL NULL rather than skipping the update.
                if (resultJson == null) {
                    statement.g(1);
                } else {
                    statement.v(1, resultJson);
                }
                statement.e(2, processId);
                // If no row has that processId, the update changes nothing and no error is raised.
                statement.J0();
            } finally {
                // Closing in finally releases the statement even when the update throws.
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
