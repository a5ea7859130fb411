/*
 * Keeps a filter configuration and its version numbers in private SharedPreferences, with the
 * configuration text itself in a file whose absolute path is stored under "file_path". Until the
 * "migrated" flag is set, reads fall back to an older preferences set. getFilterConfig triggers a
 * one-time migration that copies the legacy content, version and show version across. Saving a new
 * configuration writes a freshly named file, commits its path and version, then deletes the file
 * recorded before. Failures are logged rather than thrown, and readers then get an empty string.
 */
package app.config2

import android.app.Application
import android.content.Context
import app.photo.files.ImageFileUtils
import log.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * newSpName names the current preferences and ends every config file name; legacySpName names the
 * old preferences and is also the key under which they hold the config text; legacyVersionKey is
 * the old version key.
 */
class ConfigStore(
    private val newSpName: String,
    private val legacySpName: String,
    private val legacyVersionKey: String
) : FilterConfigSource {

    /**
     * An unset country code reads as an empty string.
     */
    override fun getCountryCode(context: Context): String {
        return context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
            .getString("country_code", "") ?: ""
    }

    override fun setCountryCode(context: Context, countryCode: String) {
        // commit() writes synchronously, so the value is on disk before this returns.
        context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
            .edit().putString("country_code", countryCode).commit()
    }

    override fun getSvn(context: Application): Int {
        val prefs = context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
        // The new value wins once migration ran or a version was written here; otherwise the
        // legacy value is used, e.g. unmigrated, empty new prefs and legacy version 5 return 5.
        if (prefs.getBoolean("migrated", false) || prefs.contains("version")) {
            return prefs.getInt("version", 0)
        }
        val legacyPrefs = context.getSharedPreferences(legacySpName, Context.MODE_PRIVATE)
        return legacyPrefs?.getInt(legacyVersionKey, 0) ?: 0
    }

    override fun getSsv(context: Application): Int {
        val prefs = context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
        // Same rule as getSvn, but the legacy show version sits under legacySpName followed by
        // "_show".
        if (prefs.getBoolean("migrated", false) || prefs.contains("show_version")) {
            return prefs.getInt("show_version", 0)
        }
        val legacyPrefs = context.getSharedPreferences(legacySpName, Context.MODE_PRIVATE)
        return legacyPrefs?.getInt("${legacySpName}_show", 0) ?: 0
    }

    override fun setSsv(context: Application, version: Int) {
        val prefs = context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
        // apply() saves asynchronously; the key now exists, so getSsv reads it even before
        // migration.
        prefs.edit().putInt("show_version", version).apply()
    }

    /**
     * Delegates unchanged to setFilterConfig.
     */
    override fun saveFilterConfig(version: Int, hostingConfig: String, context: Context) =
        setFilterConfig(version, hostingConfig, context)

    override fun setFilterConfig(version: Int, hostingConfig: String, context: Context) {
        try {
            val prefs = context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
            // Read before the new path overwrites it, so the previous file can be removed
            // afterwards.
            val oldPath = prefs.getString("file_path", "") ?: ""
            // Each call gets a new random name, so this never reuses the previous file's path.
            val configFile = createConfigFile(context)
            if (configFile.parentFile == null || !configFile.parentFile!!.exists()) {
                configFile.parentFile?.mkdirs()
            }
            if (configFile.exists()) {
                configFile.delete()
            }
            configFile.createNewFile()
            FileOutputStream(configFile).use { fos ->
                fos.write(hostingConfig.toByteArray(Charsets.UTF_8))
            }
            // The new path and version are recorded before the old file is deleted.
            prefs.edit()
                .putString("file_path", configFile.absolutePath)
                .putInt("version", version)
                .commit()
            // An empty path means no earlier file was recorded.
            if (oldPath.isNotEmpty()) {
                val oldFile = File(oldPath)
                if (oldFile.exists()) oldFile.delete()
            }
        } catch (e: Throwable) {
            // Any I/O or preference error is logged and not rethrown to the caller.
            LogUtil.logError("rhlcs_update", e)
        }
    }

    override fun getFilterConfig(context: Application): String {
        return try {
            val prefs = context.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
            // Runs on every read, but returns at once after the flag is set.
            migrateLegacyPrefs(context)
            if (prefs.getBoolean("migrated", false)) {
                val path = prefs.getString("file_path", "") ?: ""
                // A missing path or a vanished file both yield an empty configuration.
                if (path.isEmpty()) return ""
                val file = File(path)
                if (!file.exists()) return ""
                try {
                    file.readText(Charsets.UTF_8)
                } catch (e: Throwable) {
                    LogUtil.logError("rhlcs_read", e)
                    ""
                }
            } else {
                // Migration has not completed, so the legacy text is read from its own key.
                val legacy = context.getSharedPreferences(legacySpName, Context.MODE_PRIVATE)
                legacy?.getString(legacySpName, "") ?: ""
            }
        } catch (e: Exception) {
            LogUtil.logError("rhlcs_get_config", e)
            ""
        }
    }

    // Moves the legacy config, version and show version into the new preferences once;
    // the migrated flag is only set when the whole move succeeded.
    private fun migrateLegacyPrefs(app: Application) {
        try {
            val prefs = app.getSharedPreferences(newSpName, Context.MODE_PRIVATE)
            if (prefs.getBoolean("migrated", false)) return

            val legacy = app.getSharedPreferences(legacySpName, Context.MODE_PRIVATE)
            // The legacy config text is stored under a key equal to the legacy preferences name.
            val content = legacy?.getString(legacySpName, "") ?: ""
            val version = legacy?.getInt(legacyVersionKey, 0) ?: 0
            val showVersion = legacy?.getInt("${legacySpName}_show", 0) ?: 0

            val editor = prefs.edit()
            try {
                // A path already recorded by setFilterConfig is kept, so newer content is not
                // replaced by legacy content.
                if (content.isNotEmpty() && !prefs.contains("file_path")) {
                    val configFile = createConfigFile(app)
                    if (configFile.parentFile == null || !configFile.parentFile!!.exists()) {
                        configFile.parentFile?.mkdirs()
                    }
                    configFile.createNewFile()
                    FileOutputStream(configFile).use { fos ->
                        fos.write(content.toByteArray(Charsets.UTF_8))
                    }
                    editor.putString("file_path", configFile.absolutePath)
                    editor.putInt("version", version)
                }
                // Only a positive legacy show version is copied, and never over one already set.
                if (showVersion > 0 && !prefs.contains("show_version")) {
                    editor.putInt("show_version", showVersion)
                }
                editor.putBoolean("migrated", true)
                // Removes the whole legacy preferences file, so later fallbacks read defaults.
                app.deleteSharedPreferences(legacySpName)
            } catch (e: Throwable) {
                LogUtil.logError("rhlcs_migrate", e)
            }
            // Commits even after a failure inside the inner try; without the flag the migration is
            // retried on the next read.
            editor.commit()
        } catch (e: Exception) {
            LogUtil.logError("rhlcs_migrate_check", e)
        }
    }

    /**
     * Builds "<random UUID>_<newSpName>.json" in the log directory, e.g. newSpName "filters" gives
     * "<uuid>_filters.json".
     */
    private fun createConfigFile(context: Context): File {
        val dir = ImageFileUtils.getLogDir(context)
        val fileName = "${UUID.randomUUID()}_${newSpName}.json"
        return File(dir, fileName)
    }
}
