// Stand-in for a renamed outside class (not served under this name): Room's DBUtil step that runs before
// migrating, runPostMigration = dropFtsSyncTriggers (drops the FTS content-sync triggers; the schema has none).
package dbutil;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

public final class RoomExecutor {
    private RoomExecutor() {}

    public static void runPostMigration(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }
}
