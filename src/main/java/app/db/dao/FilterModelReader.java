/*
 * Read callback that returns every t_filter_model row as a FilterModel: it prepares a select of
 * all columns, looks up eleven column positions by name, steps through the rows building one model
 * each, and closes the statement in finally. An empty table gives an empty list.
 */
package app.db.dao;

import java.util.ArrayList;

import app.model.FilterModel;
import app.db.util.ColumnIndexHelper;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class FilterModelReader implements Function1 {
    @Override
    public final Object invoke(Object input) {
        SQLiteConnection db = (SQLiteConnection) input;
        // The names looked up below match the column list FilterModelInsertAdapter writes, so a
        // row it stored comes back field for field.
        SQLiteStatement statement = db.prepare("SELECT * FROM t_filter_model");
        try {
            int columnIndex = ColumnIndexHelper.getColumnIndex(statement, "id");
            int columnIndex2 = ColumnIndexHelper.getColumnIndex(statement, "beginTimestamp");
            int columnIndex3 = ColumnIndexHelper.getColumnIndex(statement, "fileDirName");
            int columnIndex4 = ColumnIndexHelper.getColumnIndex(statement, "gOneUploadContent");
            int columnIndex5 = ColumnIndexHelper.getColumnIndex(statement, "gTwoUploadContent");
            int columnIndex6 = ColumnIndexHelper.getColumnIndex(statement, "gOneResultContent");
            int columnIndex7 = ColumnIndexHelper.getColumnIndex(statement, "gTwoResultContent");
            int columnIndex8 = ColumnIndexHelper.getColumnIndex(statement, "bl_1");
            int columnIndex9 = ColumnIndexHelper.getColumnIndex(statement, "bl_2");
            int columnIndex10 = ColumnIndexHelper.getColumnIndex(statement, "bs_1");
            int columnIndex11 = ColumnIndexHelper.getColumnIndex(statement, "bs_2");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // Text columns use isNull so SQL NULL becomes null; id, beginTimestamp, bl_1 and
                // bl_2 are read with getLong and no null check, and the argument order must match
                // FilterModel's constructor.
                arrayList.add(new FilterModel(statement.getLong(columnIndex), statement.getLong(columnIndex2), statement.isNull(columnIndex3) ? null : statement.getText(columnIndex3), statement.isNull(columnIndex4) ? null : statement.getText(columnIndex4), statement.isNull(columnIndex5) ? null : statement.getText(columnIndex5), statement.isNull(columnIndex6) ? null : statement.getText(columnIndex6), statement.isNull(columnIndex7) ? null : statement.getText(columnIndex7), statement.getLong(columnIndex8), statement.getLong(columnIndex9), statement.isNull(columnIndex10) ? null : statement.getText(columnIndex10), statement.isNull(columnIndex11) ? null : statement.getText(columnIndex11)));
            }
            return arrayList;
        } finally {
            // Runs whether the loop finishes or throws.
            statement.close();
        }
    }
}
