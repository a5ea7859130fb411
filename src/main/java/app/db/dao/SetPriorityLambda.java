/*
 * Run with a database connection, it prepares one UPDATE, binds status then processId, steps it
 * once and closes it in finally; it always returns null.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Sets the status of one avatar process row (TaskDao.setPriority takes the status first, then the process id).
 */
public final class SetPriorityLambda implements Function1 {
    public final int status;
    public final long processId;

    public SetPriorityLambda(int status, long processId) {
        this.status = status;
        this.processId = processId;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteStatement statement = ((SQLiteConnection) connectionObj).prepare("UPDATE t_face_style_process SET processStatus = ? WHERE processId = ?");
        try {
            statement.bindLong(1, status);
            statement.bindLong(2, processId);
            // One step runs the update: every row with that processId changes, and no match
            // changes nothing.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
