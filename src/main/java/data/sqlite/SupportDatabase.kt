/*
 * Declares a database handle that covers transactions, queries, updates, statement compilation,
 * state checks and raw SQL execution. Because it extends Closeable, it can be released with use.
 * closeSafely is its only default method.
 */
package data.sqlite

import brarelor.BrareLorTaskProcessor
import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import media.BaseSelectMediaViewModel
import java.io.Closeable

interface SupportDatabase : Closeable {
    /**
     * The default only forwards to closeDatabase. An implementer who overrides just closeDatabase
     * gets the same behaviour from both calls.
     */
    fun closeSafely() {
        closeDatabase()
    }
    fun beginTransaction()
    fun inTransaction(): Boolean
    fun query(query: BaseSelectMediaViewModel.Loader.Query): Cursor
    fun update(values: ContentValues, whereArgs: Array<Any?>): Int
    fun compileStatement(sql: String): BrareLorTaskProcessor
    fun isReadOnly(): Boolean
    fun isOpen(): Boolean
    fun closeDatabase()
    /**
     * This overload takes only bind arguments and no SQL text, unlike the execSQL(sql) overload
     * below.
     */
    @Throws(SQLException::class)
    fun execSQL(bindArgs: Array<Any?>)
    fun endTransaction()
    @Throws(SQLException::class)
    fun execSQL(sql: String)
    fun isWriteAheadLoggingEnabled(): Boolean
    fun setTransactionSuccessful()
    fun beginTransactionNonExclusive()
}
