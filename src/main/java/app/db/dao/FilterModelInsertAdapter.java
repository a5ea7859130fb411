/*
 * Supplies the upsert statement for t_filter_model and binds a FilterModel's eleven fields into
 * it: id, timestamp, directory name, four content strings, then two longs and two strings.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.FilterModel;
import androidx.sqlite.SQLiteStatement;

public final class FilterModelInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif(?, 0) writes NULL where the id is 0; a non-zero id is written as given, and OR
        // REPLACE removes any row it clashes with on a unique column before inserting.
        return "INSERT OR REPLACE INTO `t_filter_model` (`id`,`beginTimestamp`,`fileDirName`,`gOneUploadContent`,`gTwoUploadContent`,`gOneResultContent`,`gTwoResultContent`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // Bind indices 1 to 11 follow the createQuery column list: the group-one and group-two
        // upload contents go to 4 and 5, and the result contents go to 6 and 7.
        FilterModel model = (FilterModel) obj;
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getBeginTimestamp());
        String str = model.getFileDirName();
        // Null strings bind as SQL NULL, which FilterModelReader maps back to null.
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, str);
        }
        String str2 = model.getGroupOneUploadJsonContent();
        if (str2 == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, str2);
        }
        String str3 = model.getGroupTwoUploadJsonContent();
        if (str3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, str3);
        }
        String str4 = model.getGroupOneResultJsonArrayContent();
        if (str4 == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, str4);
        }
        String str5 = model.getGroupTwoResultJsonArrayContent();
        if (str5 == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, str5);
        }
        statement.bindLong(8, model.getBackupLong1());
        statement.bindLong(9, model.getBackupLong2());
        String str6 = model.getBackupString1();
        if (str6 == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, str6);
        }
        String str7 = model.getBackupString2();
        if (str7 == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, str7);
        }
    }
}
