package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.DalnoVelTestModel;
import app.sqlite.SqliteStatement;

/**
 * Binds a DalnoVelTestModel into t_vg; slot order must match the column list in createInsertSql.
 */
public final class VgInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SqliteStatement statementObj, Object bindable) {
        DalnoVelTestModel model = (DalnoVelTestModel) bindable;
        SqliteStatement statement = statementObj;
        // vg_id is bound from a string with no nullif, so the caller supplies the key rather than
        // SQLite.
        if (model.dalnoVelId == null) statement.bindNull(1);
        else statement.bindText(1, model.dalnoVelId);
        statement.bindLong(2, model.favoriteTimes);
        statement.bindLong(3, model.shareTimes);
        // SQLite has no boolean type, so hasFavorite is stored as 1 or 0.
        statement.bindLong(4, model.hasFavorite ? 1L : 0L);
        statement.bindLong(5, model.backupLong1);
        statement.bindLong(6, model.backupLong2);
        if (model.backupString1 == null) statement.bindNull(7);
        else statement.bindText(7, model.backupString1);
        if (model.backupString2 == null) statement.bindNull(8);
        else statement.bindText(8, model.backupString2);
    }

    @Override
    public final String createInsertSql() {
        // OR REPLACE makes a repeat insert with the same vg_id overwrite the old counts.
        return "INSERT OR REPLACE INTO `t_vg` (`vg_id`,`ft`,`st`,`hf`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
