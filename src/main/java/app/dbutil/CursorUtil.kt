package app.dbutil

import androidx.sqlite.SQLiteStatement as SqliteStatement

/**
 * Looks up result columns of a prepared statement by name.
 */
object CursorUtil {

    /** The index of the column named name, also matching a `quoted` column name; -1 if absent. */
    fun getColumnIndex(statement: SqliteStatement, name: String): Int {
        val count = statement.getColumnCount()
        for (i in 0 until count) {
            if (statement.getColumnName(i) == name) return i
        }
        val quoted = "`$name`"
        for (i in 0 until count) {
            if (statement.getColumnName(i) == quoted) return i
        }
        return -1
    }

    /** The index of the column named name; throws when the statement has no such column. */
    fun getColumnIndexOrThrow(statement: SqliteStatement, name: String): Int {
        val index = getColumnIndex(statement, name)
        if (index >= 0) return index
        val columns = (0 until statement.getColumnCount()).joinToString(prefix = "[", postfix = "]") {
            statement.getColumnName(it)
        }
        throw IllegalArgumentException("Column '$name' does not exist. Available columns: $columns")
    }
}
