/*
 * Reads every row of t_bm on a given connection into a list of BeautifyModel. Column positions are
 * found once by name, each step then copies one row into a new model, and the statement is closed
 * whatever happens.
 */
package app.db.dao;

import app.db.util.ColumnIndexHelper;

import app.model.BeautifyModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class LoadAllBmRecords implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection db = (SQLiteConnection) obj;
        SQLiteStatement stmt = db.prepare("SELECT * FROM t_bm");
        try {
            // Indices are resolved by column name before the loop, so only the names matter, not
            // the column order of the result.
            int index0 = ColumnIndexHelper.getColumnIndex(stmt, "id");
            int index1 = ColumnIndexHelper.getColumnIndex(stmt, "beginTimestamp");
            int index2 = ColumnIndexHelper.getColumnIndex(stmt, "fileDirName");
            int index3 = ColumnIndexHelper.getColumnIndex(stmt, "uploadFilePath");
            int index4 = ColumnIndexHelper.getColumnIndex(stmt, "uploadS3Path");
            int index5 = ColumnIndexHelper.getColumnIndex(stmt, "resultS3Path");
            int index6 = ColumnIndexHelper.getColumnIndex(stmt, "resultFilePath");
            int index7 = ColumnIndexHelper.getColumnIndex(stmt, "editedFilePath");
            int index8 = ColumnIndexHelper.getColumnIndex(stmt, "tripleResultS3Path");
            int index9 = ColumnIndexHelper.getColumnIndex(stmt, "tripleResultFilePath");
            int index10 = ColumnIndexHelper.getColumnIndex(stmt, "tripleEditedFilePath");
            int index11 = ColumnIndexHelper.getColumnIndex(stmt, "processId");
            int index12 = ColumnIndexHelper.getColumnIndex(stmt, "processCode");
            int index13 = ColumnIndexHelper.getColumnIndex(stmt, "bl_1");
            int index14 = ColumnIndexHelper.getColumnIndex(stmt, "bl_2");
            int index15 = ColumnIndexHelper.getColumnIndex(stmt, "bs_1");
            int index16 = ColumnIndexHelper.getColumnIndex(stmt, "bs_2");

            // An empty table skips the loop and returns this empty list, never null.
            ArrayList<BeautifyModel> result = new ArrayList<>();

            while (stmt.step()) {
                // These numeric columns are read without an isNull check, unlike the text columns.
                long id = stmt.getLong(index0);
                long beginTimestamp = stmt.getLong(index1);
                // Text columns check isNull first, so a NULL column becomes a Java null rather
                // than going through getText.
                String fileDirName = stmt.isNull(index2) ? null : stmt.getText(index2);
                String uploadFilePath = stmt.isNull(index3) ? null : stmt.getText(index3);
                String uploadS3Path = stmt.isNull(index4) ? null : stmt.getText(index4);
                String resultS3Path = stmt.isNull(index5) ? null : stmt.getText(index5);
                String resultFilePath = stmt.isNull(index6) ? null : stmt.getText(index6);
                String editedFilePath = stmt.isNull(index7) ? null : stmt.getText(index7);
                String tripleResultS3Path = stmt.isNull(index8) ? null : stmt.getText(index8);
                String tripleResultFilePath = stmt.isNull(index9) ? null : stmt.getText(index9);
                String tripleEditedFilePath = stmt.isNull(index10) ? null : stmt.getText(index10);
                String processId = stmt.isNull(index11) ? null : stmt.getText(index11);
                // processCode is read as a long and narrowed to int by the cast, which keeps the
                // low 32 bits; a stored 4294967301 (2^32 + 5) reads back as 5.
                int processCode = (int) stmt.getLong(index12);
                long bl_1 = stmt.getLong(index13);
                long bl_2 = stmt.getLong(index14);
                String bs_1 = stmt.isNull(index15) ? null : stmt.getText(index15);
                String bs_2 = stmt.isNull(index16) ? null : stmt.getText(index16);

                // Arguments follow the BeautifyModel constructor's parameter order, the same order
                // in which BmInsertAdapter binds the columns.
                BeautifyModel model = new BeautifyModel(
                        id,
                        beginTimestamp,
                        fileDirName,
                        uploadFilePath,
                        uploadS3Path,
                        resultS3Path,
                        resultFilePath,
                        editedFilePath,
                        tripleResultS3Path,
                        tripleResultFilePath,
                        tripleEditedFilePath,
                        processId,
                        processCode,
                        bl_1,
                        bl_2,
                        bs_1,
                        bs_2
                );
                result.add(model);
            }

            return result;
        } finally {
            // Closing in finally releases the statement even when a read or the constructor
            // throws.
            stmt.close();
        }
    }
}
