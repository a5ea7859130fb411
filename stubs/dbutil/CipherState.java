// Stand-in for a renamed outside class (not served under this name): Room's TableInfo, the shape of one table
// (columns, foreign keys, indices) that the schema delegate compares with the table found in the database.
// It holds Room's own TableInfo; Column takes TableInfo.Column's values in another order
// (primary-key position, name, type, default value, not null, created from).
package dbutil;

import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CipherState {
    public final TableInfo info;

    public CipherState(String name, Map<String, Column> columns, Set foreignKeys, Set indices) {
        Map<String, TableInfo.Column> roomColumns = new HashMap<>(columns.size());
        for (Map.Entry<String, Column> entry : columns.entrySet()) {
            roomColumns.put(entry.getKey(), entry.getValue().column);
        }
        this.info = new TableInfo(name, roomColumns, foreignKeys, indices);
    }

    private CipherState(TableInfo info) {
        this.info = info;
    }

    public static CipherState read(SQLiteConnection connection, String tableName) {
        return new CipherState(TableInfo.read(connection, tableName));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CipherState && info.equals(((CipherState) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }

    public static final class Column {
        public final TableInfo.Column column;

        public Column(int primaryKeyPosition, String name, String type, String defaultValue, boolean notNull, int createdFrom) {
            this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }
}
