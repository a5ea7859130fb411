/*
 * Binds a FaceStyleProcessModel to the sixteen columns of t_face_style_process for an
 * insert-or-replace. createQuery gives the SQL, and bind fills the parameters in column order.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;

import app.model.FaceStyleProcessModel;

import androidx.sqlite.SQLiteStatement;

public final class FaceStyleProcessInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif(?, 0) turns a processId of 0 into NULL, so a model without an assigned id is not
        // written with key 0. OR REPLACE overwrites a row that clashes on a unique constraint.
        return "INSERT OR REPLACE INTO `t_face_style_process` (`processId`,`processStatus`,`gender`,`styleListJsonArrayContent`,`uploadImageJsonArrayContent`,`resultJsonArrayContent`,`requestId`,`remoteDataEnd`,`createTime`,`newStatus`,`styleCoverPath`,`orderType`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object obj) {
        FaceStyleProcessModel faceStyleProcess = (FaceStyleProcessModel) obj;
        // Parameter i matches the i-th column of the insert list; reordering either side without
        // the other would store values under the wrong columns.
        sqlStatement.bindLong(1, faceStyleProcess.getProcessId());
        sqlStatement.bindLong(2, faceStyleProcess.getProcessStatus());
        sqlStatement.bindLong(3, faceStyleProcess.getGender());
        String str = faceStyleProcess.getStyleListJsonArrayContent();
        if (str == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindText(4, str);
        }
        String str2 = faceStyleProcess.getUploadImageJsonArrayContent();
        if (str2 == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindText(5, str2);
        }
        String str3 = faceStyleProcess.getResultJsonArrayContent();
        if (str3 == null) {
            sqlStatement.bindNull(6);
        } else {
            sqlStatement.bindText(6, str3);
        }
        String str4 = faceStyleProcess.getRequestId();
        if (str4 == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindText(7, str4);
        }
        // remoteDataEnd, createTime and newStatus are bound with bindLong and have no null branch.
        sqlStatement.bindLong(8, faceStyleProcess.getRemoteDataEnd());
        sqlStatement.bindLong(9, faceStyleProcess.getCreateTime());
        sqlStatement.bindLong(10, faceStyleProcess.getNewStatus());
        String str5 = faceStyleProcess.getStyleCoverPath();
        if (str5 == null) {
            sqlStatement.bindNull(11);
        } else {
            sqlStatement.bindText(11, str5);
        }
        // orderType is the only nullable number: a null Integer binds NULL, otherwise its int
        // value is widened to long.
        Integer num = faceStyleProcess.getOrderType();
        if (num == null) {
            sqlStatement.bindNull(12);
        } else {
            sqlStatement.bindLong(12, num.intValue());
        }
        // Positions 13 to 16 fill bl_1, bl_2, bs_1 and bs_2, in that order.
        sqlStatement.bindLong(13, faceStyleProcess.getBackupLong1());
        sqlStatement.bindLong(14, faceStyleProcess.getBackupLong2());
        String str6 = faceStyleProcess.getBackupString2();
        if (str6 == null) {
            sqlStatement.bindNull(15);
        } else {
            sqlStatement.bindText(15, str6);
        }
        String str7 = faceStyleProcess.getBackupString3();
        if (str7 == null) {
            sqlStatement.bindNull(16);
        } else {
            sqlStatement.bindText(16, str7);
        }
    }
}
