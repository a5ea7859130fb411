/*
 * Sets processStatus on the t_task_process row matched by its id column, as a function a database
 * runner calls with its connection; TaskProcessDaoImpl.setStatus builds it.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateTaskStatusAction implements Function1 {
    public final int status;
    public final long id;

    public UpdateTaskStatusAction(int status, long id) {
        this.status = status;
        this.id = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        int status = this.status;
        long id = this.id;
        SQLiteStatement statement = connection.prepare("UPDATE t_task_process SET processStatus = ? WHERE id = ?");
        try {
            // The status goes in slot 1 and the id in slot 2. An id that matches no row changes
            // nothing, and null is returned.
            statement.bindLong(1, status);
            statement.bindLong(2, id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
