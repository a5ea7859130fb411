/*
 * Loads at most one FaceStyleProcessModel by processId from t_face_style_process, as a function a
 * database runner calls with its connection. It binds the id and finds each column's index by name
 * on the prepared statement. It then builds the model from the first row that step returns, or
 * returns null when there is none. The statement is closed on every path, including when a read
 * throws.
 */
package app.db.dao;

import app.db.util.ColumnIndexHelper;
import app.model.FaceStyleProcessModel;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.functions.Function1;

public final class QueryFaceStyleAction implements Function1 {
    public final long processId;

    public QueryFaceStyleAction(long id) {
        this.processId = id;
    }

    @Override
    public final Object invoke(Object connectionObj) {
        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        long id = processId;
        SQLiteStatement statement = connection.prepare("SELECT * FROM t_face_style_process where processId = ?");
        try {
            statement.bindLong(1, id);
            // Column positions are looked up by name on the prepared statement, so the reads below
            // do not depend on the column order that SELECT * yields.
            int processIdIdx = ColumnIndexHelper.getColumnIndex(statement, "processId");
            int statusIdx = ColumnIndexHelper.getColumnIndex(statement, "processStatus");
            int genderIdx = ColumnIndexHelper.getColumnIndex(statement, "gender");
            int styleListIdx = ColumnIndexHelper.getColumnIndex(statement, "styleListJsonArrayContent");
            int uploadImageIdx = ColumnIndexHelper.getColumnIndex(statement, "uploadImageJsonArrayContent");
            int resultIdx = ColumnIndexHelper.getColumnIndex(statement, "resultJsonArrayContent");
            int requestIdIdx = ColumnIndexHelper.getColumnIndex(statement, "requestId");
            int remoteDataEndIdx = ColumnIndexHelper.getColumnIndex(statement, "remoteDataEnd");
            int createTimeIdx = ColumnIndexHelper.getColumnIndex(statement, "createTime");
            int newStatusIdx = ColumnIndexHelper.getColumnIndex(statement, "newStatus");
            int styleCoverIdx = ColumnIndexHelper.getColumnIndex(statement, "styleCoverPath");
            int orderTypeIdx = ColumnIndexHelper.getColumnIndex(statement, "orderType");
            int bl1Idx = ColumnIndexHelper.getColumnIndex(statement, "bl_1");
            int bl2Idx = ColumnIndexHelper.getColumnIndex(statement, "bl_2");
            int bs1Idx = ColumnIndexHelper.getColumnIndex(statement, "bs_1");
            int bs2Idx = ColumnIndexHelper.getColumnIndex(statement, "bs_2");
            FaceStyleProcessModel result = null;
            // Only the first row is read. When step finds none, result stays null and null is
            // returned, so callers must handle a processId that is not stored.
            if (statement.step()) {
                long resultProcessId = statement.getLong(processIdIdx);
                // Integer columns come back as long and are narrowed with an int cast, which would
                // wrap a value outside int range.
                int processStatus = (int) statement.getLong(statusIdx);
                int gender = (int) statement.getLong(genderIdx);
                // Each text column is checked with isNull first, so a SQL NULL becomes a Java
                // null.
                String styleList = statement.isNull(styleListIdx) ? null : statement.getText(styleListIdx);
                String uploadImage = statement.isNull(uploadImageIdx) ? null : statement.getText(uploadImageIdx);
                String resultStr = statement.isNull(resultIdx) ? null : statement.getText(resultIdx);
                String requestId = statement.isNull(requestIdIdx) ? null : statement.getText(requestIdIdx);
                int remoteDataEnd = (int) statement.getLong(remoteDataEndIdx);
                long createTime = statement.getLong(createTimeIdx);
                int newStatus = (int) statement.getLong(newStatusIdx);
                String styleCover = statement.isNull(styleCoverIdx) ? null : statement.getText(styleCoverIdx);
                // orderType is the only numeric column read as nullable: NULL gives a null
                // Integer, and any other value is narrowed and boxed.
                Integer orderType = statement.isNull(orderTypeIdx) ? null : (int) statement.getLong(orderTypeIdx);
                long bl1 = statement.getLong(bl1Idx);
                long bl2 = statement.getLong(bl2Idx);
                String bs1 = statement.isNull(bs1Idx) ? null : statement.getText(bs1Idx);
                String bs2 = statement.isNull(bs2Idx) ? null : statement.getText(bs2Idx);
                // The arguments follow the column order above. Swapping two of the same type, such
                // as bl1 and bl2, would still compile but would put the values in the wrong
                // fields.
                result = new FaceStyleProcessModel(resultProcessId, processStatus, gender, styleList, uploadImage, resultStr, requestId, remoteDataEnd, createTime, newStatus, styleCover, orderType, bl1, bl2, bs1, bs2);
            }
            return result;
        } finally {
            statement.close();
        }
    }
}
