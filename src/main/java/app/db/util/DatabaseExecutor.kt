package app.db.util

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection

/**
 * Runs a DAO body on one of the database's connections and returns what the body returns: a read
 * uses a read-only connection, a write runs inside a transaction (Room's own blocking runner).
 */
object DatabaseExecutor {
    @JvmStatic
    fun <R> execute(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performBlocking(db, isReadOnly, inTransaction, block)

    @JvmStatic
    fun <R> perform(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        execute(db, isReadOnly, inTransaction, block)

    @JvmStatic
    fun <R> performBlockingExecute(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        execute(db, isReadOnly, inTransaction, block)
}
