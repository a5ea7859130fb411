/*
 * Sets remoteDataEnd to 1 on the t_face_style_process row with the processId given at
 * construction, as a function a database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class MarkRemoteDataEndAction implements Function1 {
    public final long processId;

    public MarkRemoteDataEndAction(long id) {
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = processId;
        SQLiteStatement statement = connection.prepare("UPDATE t_face_style_process SET remoteDataEnd = 1 WHERE processId = ?");
        try {
            statement.bindLong(1, id);
            // One step runs the UPDATE. An id that matches no row changes nothing, and null is
            // returned either way.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
