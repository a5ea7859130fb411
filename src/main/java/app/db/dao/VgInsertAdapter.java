/*
 * Writes a DalnoVelTestModel to t_vg with INSERT OR REPLACE, so saving a model overwrites any row
 * it conflicts with.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.DalnoVelTestModel;
import androidx.sqlite.SQLiteStatement;

/**
 * Binds a DalnoVelTestModel into t_vg; slot order must match the column list in createInsertSql.
 */
public final class VgInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SQLiteStatement statementObj, Object bindable) {
        DalnoVelTestModel model = (DalnoVelTestModel) bindable;
        SQLiteStatement statement = statementObj;
        // The id gets no nullif wrapping, so a null id is stored as NULL and any other value
        // replaces a conflicting row under OR REPLACE.
        if (model.getDalnoVelId() == null) statement.bindNull(1);
        else statement.bindText(1, model.getDalnoVelId());
        // Slots 2 to 4 carry favoriteTimes, shareTimes and hasFavorite into the columns ft, st and
        // hf.
        statement.bindLong(2, model.getFavoriteTimes());
        statement.bindLong(3, model.getShareTimes());
        // The boolean is stored as the integer 1 for true and 0 for false.
        statement.bindLong(4, model.getHasFavorite() ? 1L : 0L);
        statement.bindLong(5, model.getBackupLong1());
        statement.bindLong(6, model.getBackupLong2());
        if (model.getBackupString1() == null) statement.bindNull(7);
        else statement.bindText(7, model.getBackupString1());
        if (model.getBackupString2() == null) statement.bindNull(8);
        else statement.bindText(8, model.getBackupString2());
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `t_vg` (`vg_id`,`ft`,`st`,`hf`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
