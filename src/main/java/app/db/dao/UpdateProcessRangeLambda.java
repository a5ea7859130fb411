/*
 * Given a connection, it updates the t_face_style_process rows matched by processId, binding
 * status, requestId, createTime and processId in that order, and closes the statement in finally.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

/**
 * Stores a submitted avatar process's status, the server's request id and its start time (TaskDao.updateRange).
 */
public final class UpdateProcessRangeLambda implements Function1 {
    public final int status;
    public final String requestId;
    public final long processId;
    public final long createTime;

    /**
     * createTime comes before processId here, though the fields are declared the other way round;
     * both are long, so swapped arguments compile and update the wrong row.
     */
    public UpdateProcessRangeLambda(int status, String requestId, long createTime, long processId) {
        this.status = status;
        this.requestId = requestId;
        this.processId = processId;
        this.createTime = createTime;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteStatement statement = ((SQLiteConnection) connectionObj).prepare("UPDATE t_face_style_process SET processStatus = ?, requestId = ?, createTime = ? WHERE processId = ?");
        try {
            statement.bindLong(1, status);
            // A null requestId is stored as SQL NULL.
            if (requestId == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, requestId);
            }
            statement.bindLong(3, createTime);
            statement.bindLong(4, processId);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
