package app.storage

import android.content.Context
import android.database.DatabaseErrorHandler

/**
 * How one SQLite database is opened: its file [name] (null for an in-memory database), whether the
 * file lives in the no-backup directory ([noBackup]), the corruption [errorHandler], whether a file
 * that can't be opened may be deleted and created again ([enabled]), and whether write-ahead logging
 * is on ([walEnabled]). app.ui.action.ResultSupplier builds the [ConfiguredOpenHelper] from it.
 */
class DatabaseConfig(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val errorHandler: DatabaseErrorHandler?,
    @JvmField val noBackup: Boolean,
    @JvmField val enabled: Boolean,
) {
    @JvmField
    var walEnabled: Boolean = false
}
