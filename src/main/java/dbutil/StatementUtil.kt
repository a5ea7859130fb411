package dbutil

import androidx.sqlite.SQLiteStatement as SqliteStatement

/** Finds result columns by name on the project's own statement type. */
object StatementUtil {
    /** -1 when no column has that name; a name written in backticks also matches. */
    @JvmStatic
    fun columnIndexOf(stmt: SqliteStatement, name: String): Int {
        val count = stmt.getColumnCount()
        for (i in 0 until count) {
            if (stmt.getColumnName(i) == name) return i
        }
        val quoted = "`$name`"
        for (i in 0 until count) {
            if (stmt.getColumnName(i) == quoted) return i
        }
        return -1
    }
}
