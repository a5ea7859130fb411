package app.sqlite

import android.database.SQLException

public fun SqliteConnection.execute(sql: String) {
  prepare(sql).use { it.step() }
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
