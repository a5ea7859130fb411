/*
 * Reads every row of t_block_logic_m into BlockLogicModel objects, resolving each column's
 * position by name before stepping through the result; an empty table gives an empty list.
 */
package app.db.dao;

import java.util.ArrayList;

import app.model.BlockLogicModel;
import app.db.util.ColumnIndexHelper;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class BlockLogicReader implements Function1 {
    @Override
    public final Object invoke(Object input) {
        SQLiteConnection db = (SQLiteConnection) input;
        SQLiteStatement statement = db.prepare("SELECT * FROM t_block_logic_m");
        try {
            // Positions are looked up once, before the loop, and reused for every row.
            int columnIndex = ColumnIndexHelper.getColumnIndex(statement, "blockId");
            int columnIndex2 = ColumnIndexHelper.getColumnIndex(statement, "bl_1");
            int columnIndex3 = ColumnIndexHelper.getColumnIndex(statement, "bl_2");
            int columnIndex4 = ColumnIndexHelper.getColumnIndex(statement, "bs_1");
            int columnIndex5 = ColumnIndexHelper.getColumnIndex(statement, "bs_2");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // Text columns map SQL NULL to Java null; bl_1 and bl_2 are read as longs with no
                // null check, in the constructor's argument order.
                arrayList.add(new BlockLogicModel(statement.isNull(columnIndex) ? null : statement.getText(columnIndex), statement.getLong(columnIndex2), statement.getLong(columnIndex3), statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4), statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5)));
            }
            return arrayList;
        } finally {
            // Runs whether the loop finishes or a read throws, so the statement is always
            // released.
            statement.close();
        }
    }
}
