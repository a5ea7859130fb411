/*
 * Read callback for the t_clm table: given a SQLiteConnection it prepares a select of all columns,
 * resolves thirteen column positions by name, then builds one ColorizeModel per row until step
 * returns false.
 */
package app.db.dao;

import java.util.ArrayList;

import app.model.ColorizeModel;
import app.db.util.ColumnIndexHelper;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

/**
 * Loads every t_clm row into ColorizeModel objects; an empty table yields an empty list.
 */
public final class ClmQueryTask implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SQLiteConnection db = (SQLiteConnection) obj;
        // SELECT * yields columns in table order; looking each one up by name keeps the mapping
        // right even if that order differs from the constructor's.
        SQLiteStatement statement = db.prepare("SELECT * FROM t_clm");
        try {
            // Every position is resolved once here, before iterating, rather than per row.
            int columnIndex = ColumnIndexHelper.getColumnIndex(statement, "id");
            int columnIndex2 = ColumnIndexHelper.getColumnIndex(statement, "beginTimestamp");
            int columnIndex3 = ColumnIndexHelper.getColumnIndex(statement, "fileDirName");
            int columnIndex4 = ColumnIndexHelper.getColumnIndex(statement, "uploadFilePath");
            int columnIndex5 = ColumnIndexHelper.getColumnIndex(statement, "uploadS3Path");
            int columnIndex6 = ColumnIndexHelper.getColumnIndex(statement, "resultS3Path");
            int columnIndex7 = ColumnIndexHelper.getColumnIndex(statement, "resultFilePath");
            int columnIndex8 = ColumnIndexHelper.getColumnIndex(statement, "processId");
            int columnIndex9 = ColumnIndexHelper.getColumnIndex(statement, "processCode");
            int columnIndex10 = ColumnIndexHelper.getColumnIndex(statement, "bl_1");
            int columnIndex11 = ColumnIndexHelper.getColumnIndex(statement, "bl_2");
            int columnIndex12 = ColumnIndexHelper.getColumnIndex(statement, "bs_1");
            int columnIndex13 = ColumnIndexHelper.getColumnIndex(statement, "bs_2");
            // A new list is built on each call, so callers can keep it after the statement is
            // gone.
            ArrayList arrayList = new ArrayList();
            // step advances one row per call and returns false once rows run out, ending the loop;
            // with no rows it returns false at once.
            while (statement.step()) {
                // Argument order must match ColorizeModel; processCode is narrowed to int, and the id,
                // timestamp and bl_ longs are read without null checks.
                arrayList.add(new ColorizeModel(statement.getLong(columnIndex), statement.getLong(columnIndex2), statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3), statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4), statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5), statement.isNull(columnIndex6) ? null : statement.getText(columnIndex6), statement.isNull(columnIndex7) ? null : statement.getText(columnIndex7), statement.isNull(columnIndex8) ? null : statement.getText(columnIndex8), (int) statement.getLong(columnIndex9), statement.getLong(columnIndex10), statement.getLong(columnIndex11), statement.isNull(columnIndex12) ? null : statement.getText(columnIndex12), statement.isNull(columnIndex13) ? null : statement.getText(columnIndex13)));
            }
            // The list is returned before the finally block closes the statement, so every row has
            // already been copied into a model.
            return arrayList;
        } finally {
            // Closing in finally releases the prepared statement even if getColumnIndex or a row
            // read throws.
            statement.close();
        }
    }
}
