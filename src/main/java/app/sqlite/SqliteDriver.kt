/*
 * Opens a connection for a database path; supportsPooling reports false unless overridden.
 */
package app.sqlite

public interface SqliteDriver {
  public fun openConnection(databasePath: String): SqliteConnection

  public fun supportsPooling(): Boolean = false
}
