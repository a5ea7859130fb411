/*
 * Closeable prepared statement: parameters are bound by index, step advances it, and columns are
 * read by index; reset and clearBindings let it be run again. getBoolean reads only column 0, and
 * any nonzero value counts as true.
 */
package app.sqlite

public interface SqliteStatement : AutoCloseable {
  public fun step(): Boolean

  public fun bindBlob(index: Int, bytes: ByteArray?)

  public fun bindDouble(index: Int, value: Double)

  public fun bindLong(index: Int, value: Long)

  public fun bindNull(index: Int)

  public fun bindText(index: Int, value: String?)

  public fun getBlob(index: Int): ByteArray?

  // Reads the first column as a boolean.
  public fun getBoolean(): Boolean = getLong(0) != 0L

  public fun getDouble(index: Int): Double

  public fun getLong(index: Int): Long

  public fun getText(index: Int): String?

  public fun isNull(index: Int): Boolean

  public fun getColumnCount(): Int

  public fun getColumnName(index: Int): String

  public fun reset()

  public fun clearBindings()
}
