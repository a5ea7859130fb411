/*
 * Supplies the upsert statement for t_block_logic_m and copies a BlockLogicModel's five fields
 * into its placeholders, blockId first and bs_2 last.
 */
package app.db.dao;

import app.db.adapter.EntityInsertionAdapter;
import app.model.BlockLogicModel;
import androidx.sqlite.SQLiteStatement;

public final class BlockLogicInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // OR REPLACE removes any existing row that clashes on a unique column before inserting, so
        // such a row is overwritten instead of the insert failing.
        return "INSERT OR REPLACE INTO `t_block_logic_m` (`blockId`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // Bind indices must follow the column list in createQuery; text fields bind SQL NULL when
        // absent, while the two longs always bind a value.
        BlockLogicModel model = (BlockLogicModel) obj;
        String str = model.getBlockId();
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, str);
        }
        statement.bindLong(2, model.getBackupLong1());
        statement.bindLong(3, model.getBackupLong2());
        String str2 = model.getBackupString1();
        if (str2 == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, str2);
        }
        String str3 = model.getBackupString2();
        if (str3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, str3);
        }
    }
}
