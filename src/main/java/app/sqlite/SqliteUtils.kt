@file:JvmName("SqliteUtils")

package app.sqlite

import android.database.SQLException
import androidx.sqlite.execSQL

public fun SqliteConnection.execute(sql: String) {
  prepare(sql).use { it.step() }
}

/** The same on Room's connection, which Room hands the schema delegate (androidx.sqlite's execSQL). */
public fun execute(connection: androidx.sqlite.SQLiteConnection, sql: String) {
  connection.execSQL(sql)
}

/**
 * Builds "Error code: N" and adds ", message: M" only when a message is given, then always throws,
 * so callers never continue.
 */
public fun throwSqlError(code: Int, message: String?): Nothing {
  val messageStr =
    buildString {
      append("Error code: $code")
      if (message != null) {
        append(", message: $message")
      }
    }
  throw SQLException(messageStr)
}
