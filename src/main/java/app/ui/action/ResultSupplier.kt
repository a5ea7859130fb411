/*
 * A supplier that picks its result by `kind`. Kind 0 opens photo selection and returns Unit. Any
 * other kind builds and returns a `ConfiguredOpenHelper` from the `DatabaseConfig` target.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import app.storage.ConfiguredOpenHelper
import app.storage.DatabaseConfig
import app.storage.DefaultCursorFactory
import java.io.File

class ResultSupplier(@JvmField val target: Any, @JvmField val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // AiVideoResultBActivity - open photo selection
            0 -> {
                (target as AiVideoResultBActivity).openSelectPhoto()
                Unit
            }

            // DatabaseConfig - build the open helper, in the no-backup directory when requested
            else -> {
                val dbConfig = target as DatabaseConfig
                // The no-backup files directory is used only when a name is set and `noBackup` is
                // true; otherwise the name is passed through as is, including null.
                val cfg = if (dbConfig.name != null && dbConfig.noBackup) {
                    val noBackupPath = File(dbConfig.context.getNoBackupFilesDir(), dbConfig.name).getAbsolutePath()
                    ConfiguredOpenHelper(dbConfig.context, noBackupPath, DefaultCursorFactory(), dbConfig.errorHandler, dbConfig.enabled)
                } else {
                    ConfiguredOpenHelper(dbConfig.context, dbConfig.name, DefaultCursorFactory(), dbConfig.errorHandler, dbConfig.enabled)
                }
                // Write-ahead logging is applied after construction, on both paths.
                cfg.setWriteAheadLoggingEnabled(dbConfig.walEnabled)
                cfg
            }
        }
    }
}
