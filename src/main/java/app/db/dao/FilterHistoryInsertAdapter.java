/*
 * Binds a FilterHistoryModel to the five columns of filter_history for an insert-or-replace
 * statement.
 */
package app.db.dao;

import androidx.room.EntityInsertAdapter;

import app.model.FilterHistoryModel;

import androidx.sqlite.SQLiteStatement;

public final class FilterHistoryInsertAdapter extends EntityInsertAdapter {
    @Override
    public final String createQuery() {
        // Unlike the other adapters, there is no nullif here, so filter_id is written exactly as
        // given. OR REPLACE overwrites any row that clashes on a unique constraint.
        return "INSERT OR REPLACE INTO `filter_history` (`filter_id`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object obj) {
        FilterHistoryModel filterHistoryModel = (FilterHistoryModel) obj;
        // A null filter id binds NULL rather than reaching bindText; the same holds for both
        // backup strings.
        String str = filterHistoryModel.getFilterId();
        if (str == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindText(1, str);
        }
        sqlStatement.bindLong(2, filterHistoryModel.getBackupLong1());
        sqlStatement.bindLong(3, filterHistoryModel.getBackupLong2());
        String str2 = filterHistoryModel.getBackupString1();
        if (str2 == null) {
            sqlStatement.bindNull(4);
        } else {
            sqlStatement.bindText(4, str2);
        }
        String str3 = filterHistoryModel.getBackupString2();
        if (str3 == null) {
            sqlStatement.bindNull(5);
        } else {
            sqlStatement.bindText(5, str3);
        }
    }
}
