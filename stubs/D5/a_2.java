// Stand-in for an obfuscated outside name (not served): Room's DBUtil under its shrunk name; c = performBlocking,
// which runs a DAO body on one of the database's connections (read-only, or inside a write transaction).
package D5;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {}

    public static Object c(RoomDatabase db, boolean isReadOnly, boolean inTransaction, Function1 block) {
        return DBUtil.performBlocking(db, isReadOnly, inTransaction, block);
    }
}
