/*
 * Replaces the style-list JSON and orderType on the t_face_style_process row with the given
 * processId. In the same statement it sets that row's processStatus to 1. It runs as a function a
 * database runner calls with its connection.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class UpdateStyleListAction implements Function1 {
    public final String styleList;
    public final int orderType;
    public final long processId;

    public UpdateStyleListAction(String styleList, int orderType, long processId) {
        this.styleList = styleList;
        this.orderType = orderType;
        this.processId = processId;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        int orderType = this.orderType;
        long processId = this.processId;
        SQLiteStatement statement = connection.prepare("UPDATE t_face_style_process SET styleListJsonArrayContent = ?,orderType = ?,processStatus=? WHERE processId = ?");
        String styleList = this.styleList;
        try {
            // A null list clears the column with SQL NULL.
            if (styleList == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, styleList);
            }
            statement.bindLong(2, orderType);
            // processStatus is bound to the fixed value 1, not to a field, so every call moves the
            // row to that status whatever it held before.
            statement.bindLong(3, 1);
            statement.bindLong(4, processId);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
