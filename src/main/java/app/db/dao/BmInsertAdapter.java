/*
 * Maps a BeautifyModel onto the seventeen columns of t_bm for an insert-or-replace. createQuery
 * supplies the statement, and bind fills its parameters from the model's getters, one position per
 * column, in the same order as the column list.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;

import app.model.BeautifyModel;

import androidx.sqlite.SQLiteStatement;

public final class BmInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so an unsaved model is not written with a
        // literal zero key. With OR REPLACE, a row that clashes on a unique constraint is
        // overwritten rather than rejected.
        return "INSERT OR REPLACE INTO `t_bm` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`resultS3Path`,`resultFilePath`,`editedFilePath`,`tripleResultS3Path`,`tripleResultFilePath`,`tripleEditedFilePath`,`processId`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object obj) {
        BeautifyModel beautifyModel = (BeautifyModel) obj;
        sqlStatement.bindLong(1, beautifyModel.getId());
        sqlStatement.bindLong(2, beautifyModel.getBeginTimestamp());
        String str = beautifyModel.getFileDirName();
        if (str == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindText(3, str);
        }
        String str2 = beautifyModel.getUploadFilePath();
        if (str2 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindText(4, str2);
        }
        String str3 = beautifyModel.getUploadS3Path();
        if (str3 == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindText(5, str3);
        }
        String str4 = beautifyModel.getResultS3Path();
        if (str4 == null) {
            sqlStatement.bindNull(6);
        } else {
            sqlStatement.bindText(6, str4);
        }
        String str5 = beautifyModel.getResultFilePath();
        if (str5 == null) {
            sqlStatement.bindNull(7);
        } else {
            sqlStatement.bindText(7, str5);
        }
        String str6 = beautifyModel.getEditedFilePath();
        if (str6 == null) {
            sqlStatement.bindNull(8);
        } else {
            sqlStatement.bindText(8, str6);
        }
        String str7 = beautifyModel.getTripleResultS3Path();
        if (str7 == null) {
            sqlStatement.bindNull(9);
        } else {
            sqlStatement.bindText(9, str7);
        }
        String str8 = beautifyModel.getTripleResultFilePath();
        if (str8 == null) {
            sqlStatement.bindNull(10);
        } else {
            sqlStatement.bindText(10, str8);
        }
        String str9 = beautifyModel.getTripleEditedFilePath();
        if (str9 == null) {
            sqlStatement.bindNull(11);
        } else {
            sqlStatement.bindText(11, str9);
        }
        String str10 = beautifyModel.getProcessId();
        if (str10 == null) {
            sqlStatement.bindNull(12);
        } else {
            sqlStatement.bindText(12, str10);
        }
        // processCode is an int widened to long; the two backup longs then fill bl_1 and bl_2.
        sqlStatement.bindLong(13, beautifyModel.getProcessCode());
        sqlStatement.bindLong(14, beautifyModel.getBackupLong1());
        sqlStatement.bindLong(15, beautifyModel.getBackupLong2());
        // The two backup strings fill bs_1 and bs_2, the last two parameters.
        String str11 = beautifyModel.getBackupString1();
        if (str11 == null) {
            sqlStatement.bindNull(16);
        } else {
            sqlStatement.bindText(16, str11);
        }
        String str12 = beautifyModel.getBackupString2();
        if (str12 == null) {
            sqlStatement.bindNull(17);
        } else {
            sqlStatement.bindText(17, str12);
        }
    }
}
