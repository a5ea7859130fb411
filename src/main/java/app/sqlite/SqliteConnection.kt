/*
 * Closeable connection that prepares SQL into statements; inTransaction throws NotImplementedError
 * unless overridden.
 */
package app.sqlite

import kotlin.NotImplementedError as g_2

public interface SqliteConnection : AutoCloseable {
  public fun prepare(sql: String): SqliteStatement

  public fun inTransaction(): Boolean {
    throw g_2("$this does not implement inTransaction().")
  }
}
