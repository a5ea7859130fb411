/*
 * Loads t_face_style_process rows whose processStatus is 1, 2, 3 or 5, newest createTime first,
 * and turns each into a model through FaceStyleProcessKt.FaceStyleProcess. Column positions are
 * found by name before stepping. Text columns and orderType become null on SQL NULL, while the
 * other integer columns are read directly. The statement closes in finally, and any Throwable
 * escapes unchanged through rethrow.
 */
package app.db.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class SelectFaceStyleProcessFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            // Other statuses are skipped: given rows with statuses 1, 4 and 5, only the 1 and 5
            // rows come back, the one with the larger createTime first.
            SQLiteStatement statement = ((SQLiteConnection) obj)
                    .prepare("SELECT * FROM t_face_style_process where processStatus = 1 or processStatus=2 or processStatus=3 or processStatus=5 ORDER BY createTime DESC");
            ArrayList list;
            try {
                // getColumnIndexOrThrow throws if any of these sixteen names is missing from the
                // result, before any row is read.
                int processIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processId");
                int processStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "processStatus");
                int genderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
                int styleListIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "styleListJsonArrayContent");
                int uploadImageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploadImageJsonArrayContent");
                int resultIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resultJsonArrayContent");
                int requestIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "requestId");
                int remoteDataEndIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remoteDataEnd");
                int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createTime");
                int newStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "newStatus");
                int styleCoverPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "styleCoverPath");
                int orderTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderType");
                int backupLong1Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bl_1");
                int backupLong2Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bl_2");
                int backupString1Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bs_1");
                int backupString2Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bs_2");
                // No matching rows gives an empty list rather than null.
                list = new ArrayList<>();
                while (statement.step()) {
                    // processId, createTime and the bl columns are read as longs with no NULL
                    // check, so a NULL reads as 0.
                    long processId = statement.getLong(processIdIndex);
                    // The cast narrows processStatus, gender, remoteDataEnd and newStatus from
                    // long to int.
                    int processStatus = (int) statement.getLong(processStatusIndex);
                    int gender = (int) statement.getLong(genderIndex);
                    // The three JsonArrayContent columns are read as raw text; nothing here parses
                    // them.
                    String styleList = statement.isNull(styleListIndex) ? null : statement.getText(styleListIndex);
                    String uploadImages = statement.isNull(uploadImageIndex) ? null : statement.getText(uploadImageIndex);
                    String results = statement.isNull(resultIndex) ? null : statement.getText(resultIndex);
                    String requestId;
                    if (statement.isNull(requestIdIndex)) {
                        requestId = null;
                    } else {
                        requestId = statement.getText(requestIdIndex);
                    }
                    int remoteDataEnd = (int) statement.getLong(remoteDataEndIndex);
                    long createTime = statement.getLong(createTimeIndex);
                    int newStatus = (int) statement.getLong(newStatusIndex);
                    String styleCoverPath = statement.isNull(styleCoverPathIndex) ? null : statement.getText(styleCoverPathIndex);
                    // orderType is the only integer column checked with isNull and boxed to
                    // Integer, so a NULL stays null instead of reading as 0.
                    Integer orderType;
                    if (statement.isNull(orderTypeIndex)) {
                        orderType = null;
                    } else {
                        orderType = (int) statement.getLong(orderTypeIndex);
                    }
                    long backupLong1 = statement.getLong(backupLong1Index);
                    long backupLong2 = statement.getLong(backupLong2Index);
                    // bs_1 and bs_2 map to the two backup strings, which are null when the column
                    // is NULL.
                    String backupString1;
                    if (statement.isNull(backupString1Index)) {
                        backupString1 = null;
                    } else {
                        backupString1 = statement.getText(backupString1Index);
                    }
                    String backupString2;
                    if (statement.isNull(backupString2Index)) {
                        backupString2 = null;
                    } else {
                        backupString2 = statement.getText(backupString2Index);
                    }
                    // The factory takes the sixteen values in the same order as the index lookups
                    // above.
                    list.add(app.model.FaceStyleProcessKt.FaceStyleProcess(processId, processStatus, gender, styleList, uploadImages, results, requestId, remoteDataEnd, createTime, newStatus, styleCoverPath, orderType, backupLong1, backupLong2, backupString1, backupString2));
                }
            } finally {
                // Closing in finally releases the statement even if a read throws.
                statement.close();
            }
            return list;
        } catch (Throwable thrown) {
            // rethrow always throws, so this line never completes normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
