// Stand-in for an obfuscated outside name (not served): androidx.sqlite's SQLiteStatement under its shrunk
// name, as the insert adapters bind it (a = bindDouble, e = bindLong, g = bindNull, v = bindText).
package F5;

import androidx.sqlite.SQLiteStatement;

public final class d_2 {
    private final SQLiteStatement statement;

    public d_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void a(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void e(int index, long value) {
        statement.bindLong(index, value);
    }

    public void g(int index) {
        statement.bindNull(index);
    }

    public void v(int index, String value) {
        statement.bindText(index, value);
    }
}
