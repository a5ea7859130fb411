package app.storage

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the database a [DatabaseConfig] describes ([name] is a file name or, for the no-backup
 * directory, an absolute path). The schema is the caller's: nothing is created or upgraded here.
 * With [allowDataLoss], a file that can't be opened is deleted and opened again, empty.
 */
class ConfiguredOpenHelper(
    private val context: Context,
    private val name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    errorHandler: DatabaseErrorHandler?,
    private val allowDataLoss: Boolean,
) : SQLiteOpenHelper(context, name, factory, 1, errorHandler) {

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override fun getWritableDatabase(): SQLiteDatabase = openOrRecreate { super.getWritableDatabase() }

    override fun getReadableDatabase(): SQLiteDatabase = openOrRecreate { super.getReadableDatabase() }

    private inline fun openOrRecreate(open: () -> SQLiteDatabase): SQLiteDatabase {
        return try {
            open()
        } catch (e: SQLiteException) {
            val file = name
            if (!allowDataLoss || file == null) throw e
            close()
            if (file.startsWith("/")) SQLiteDatabase.deleteDatabase(java.io.File(file)) else context.deleteDatabase(file)
            open()
        }
    }
}
