// Stand-in for an obfuscated outside name (not served): Room's EntityInsertAdapter under its shrunk name,
// with a = bind, b = createQuery and d = insertAndReturnId; inserts come from androidx.room.EntityInsertAdapter.
package y5;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public abstract class g_2 extends EntityInsertAdapter<Object> {
    public abstract void a(F5.d_2 statement, Object item);

    public abstract String b();

    @Override
    protected final String createQuery() {
        return b();
    }

    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        a(new F5.d_2(statement), entity);
    }

    public final long d(SQLiteConnection connection, Object item) {
        return insertAndReturnId(connection, item);
    }
}
