package sqlitedb

import data.sqlite.SupportDatabase
import java.io.Closeable

/** Opens and names one database file. */
interface SupportOpenHelper : Closeable {
    fun getDatabaseName(): String

    fun setWriteAheadLoggingEnabled(z: Boolean)

    fun getWritableDatabase(): SupportDatabase
}
