package app.db.util

import androidx.room.util.getColumnIndex as roomColumnIndex
import androidx.sqlite.SQLiteStatement

/** Finds a result column by name, so row reads do not depend on the column order of SELECT *. */
object ColumnIndexHelper {
    /** -1 when the statement has no column of that name. */
    @JvmStatic
    fun getColumnIndex(stmt: SQLiteStatement, name: String): Int = roomColumnIndex(stmt, name)
}
