/*
 * Builds the upsert statement for t_cm and binds a CartoonModel's seventeen fields into it in
 * column order: id, timestamp, ten optional text fields, processCode, then two longs and two
 * strings at the end.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.CartoonModel;
import androidx.sqlite.SQLiteStatement;

public final class CmInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so a model with id 0 is inserted with a
        // NULL id; any other id is written as given, and OR REPLACE removes a row clashing on a
        // unique column first. Example: id 0 goes in as NULL, id 7 goes in as 7.
        return "INSERT OR REPLACE INTO `t_cm` (`id`,`beginTimestamp`,`fileDirName`,`uploadFilePath`,`uploadS3Path`,`processId`,`result3DToonS3Path`,`result3DToonFilePath`,`resultCharmS3Path`,`resultCharmFilePath`,`resultSmileS3Path`,`resultSmileFilePath`,`processCode`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // Placeholder numbers must stay in step with the column list in createQuery; inserting a
        // column means renumbering every later bind.
        CartoonModel model = (CartoonModel) obj;
        // id and beginTimestamp are primitives bound directly; the turn of an id of 0 into NULL
        // happens in the SQL, not here.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getBeginTimestamp());
        String str = model.getFileDirName();
        // Each nullable String binds SQL NULL when absent, which the reader maps back to null
        // through isNull.
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, str);
        }
        String str2 = model.getUploadFilePath();
        if (str2 == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, str2);
        }
        String str3 = model.getUploadS3Path();
        if (str3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, str3);
        }
        String str4 = model.getProcessId();
        if (str4 == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, str4);
        }
        String str5 = model.getResult3DToonS3Path();
        if (str5 == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, str5);
        }
        String str6 = model.getResult3DToonFilePath();
        if (str6 == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, str6);
        }
        String str7 = model.getResultCharmS3Path();
        if (str7 == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, str7);
        }
        String str8 = model.getResultCharmFilePath();
        if (str8 == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, str8);
        }
        String str9 = model.getResultSmileS3Path();
        if (str9 == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, str9);
        }
        String str10 = model.getResultSmileFilePath();
        if (str10 == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, str10);
        }
        // processCode is widened to long for binding; CmQueryTask narrows it back with an int
        // cast.
        statement.bindLong(13, model.getProcessCode());
        statement.bindLong(14, model.getBackupLong1());
        statement.bindLong(15, model.getBackupLong2());
        String str11 = model.getBackupString1();
        if (str11 == null) {
            statement.bindNull(16);
        } else {
            statement.bindText(16, str11);
        }
        String str12 = model.getBackupString2();
        if (str12 == null) {
            statement.bindNull(17);
        } else {
            statement.bindText(17, str12);
        }
    }
}
