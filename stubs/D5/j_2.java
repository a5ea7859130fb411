// Stand-in for an obfuscated outside name (not served): Room's SQLiteStatementUtil under its shrunk name;
// d = getColumnIndexOrThrow, the index of a result column found by its name.
package D5;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

public final class j_2 {
    private j_2() {}

    public static int d(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }
}
