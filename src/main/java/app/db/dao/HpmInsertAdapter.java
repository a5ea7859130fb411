/*
 * Supplies the upsert statement for t_hpm and binds a HistoryPhotoModel's fourteen fields into it
 * in the column order of that statement.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.HistoryPhotoModel;
import androidx.sqlite.SQLiteStatement;

public final class HpmInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL; other ids are kept, and OR REPLACE removes any
        // row clashing on a unique column before the insert.
        return "INSERT OR REPLACE INTO `t_hpm` (`id`,`imgType`,`imgPath`,`cropPath`,`isFromAiFace`,`stencilIdArrayString`,`saveTime`,`boundingBox`,`cropImgMd5`,`isDelete`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // Indices must track the createQuery column list one for one; adding a column shifts every
        // later index.
        HistoryPhotoModel model = (HistoryPhotoModel) obj;
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getImgType());
        // Each text field binds SQL NULL when absent rather than an empty string.
        String str = model.getImgPath();
        if (str == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, str);
        }
        String str2 = model.getCropPath();
        if (str2 == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, str2);
        }
        // isFromAiFace and, further down, isDelete are passed to bindLong, so they are stored as
        // integers.
        statement.bindLong(5, model.isFromAiFace());
        String str3 = model.getStencilIdArrayString();
        if (str3 == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, str3);
        }
        // saveTime is bound as a long with no null handling.
        statement.bindLong(7, model.getSaveTime());
        String str4 = model.getBoundingBox();
        if (str4 == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, str4);
        }
        String str5 = model.getCropImgMd5();
        if (str5 == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, str5);
        }
        statement.bindLong(10, model.isDelete());
        statement.bindLong(11, model.getBackupLong1());
        statement.bindLong(12, model.getBackupLong2());
        String str6 = model.getBackupString2();
        if (str6 == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, str6);
        }
        String str7 = model.getBackupString3();
        if (str7 == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, str7);
        }
    }
}
