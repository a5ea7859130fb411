/*
 * Loads every filter_history row into a list of FilterHistoryModel. Column indices are resolved by
 * name once, and the statement is closed in a finally block.
 */
package app.db.dao;

import app.db.util.ColumnIndexHelper;

import app.model.FilterHistoryModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class LoadAllFilterHistory implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection db = (SQLiteConnection) obj;
        SQLiteStatement stmt = db.prepare("SELECT * FROM filter_history");
        try {
            int index0 = ColumnIndexHelper.getColumnIndex(stmt, "filter_id");
            int index1 = ColumnIndexHelper.getColumnIndex(stmt, "bl_1");
            int index2 = ColumnIndexHelper.getColumnIndex(stmt, "bl_2");
            int index3 = ColumnIndexHelper.getColumnIndex(stmt, "bs_1");
            int index4 = ColumnIndexHelper.getColumnIndex(stmt, "bs_2");

            ArrayList<FilterHistoryModel> result = new ArrayList<>();

            // Each step yields one row; with no rows, the loop never runs and an empty list is
            // returned.
            while (stmt.step()) {
                // filter_id and the backup strings map NULL to null; the backup longs are read
                // without a null check.
                String filterId = stmt.isNull(index0) ? null : stmt.getText(index0);
                long backupLong1 = stmt.getLong(index1);
                long backupLong2 = stmt.getLong(index2);
                String backupString1 = stmt.isNull(index3) ? null : stmt.getText(index3);
                String backupString2 = stmt.isNull(index4) ? null : stmt.getText(index4);

                // The constructor receives the values in table order: the id, two longs, then two
                // strings.
                FilterHistoryModel model = new FilterHistoryModel(filterId, backupLong1, backupLong2, backupString1, backupString2);
                result.add(model);
            }

            return result;
        } finally {
            stmt.close();
        }
    }
}
