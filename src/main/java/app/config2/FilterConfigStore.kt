/*
 * Saves the filter config JSON to its own file and keeps that file's path, the config version, an
 * SSV value and a country code in one private SharedPreferences file. Reads try the saved file
 * first. With no stored path, or a missing file, the bundled asset config is decoded natively
 * instead. Writes create the new file before repointing the stored path and deleting the old file.
 * Most failures are logged and become an empty result rather than being thrown.
 */
package app.config2

import android.app.Application
import android.content.Context
import app.photo.files.ImageFileUtils
import com.dordanix.decode.Decoder
import log.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Keeps the filter config in a file; its path, version, SSV and country code are kept in SharedPreferences.
 */
class FilterConfigStore : FilterConfigSource {
    /** Synchronously load the bundled config from assets through the native decoder. */
    private fun loadAssetConfig(context: Application): String {
        // The inner catch turns decoder failures into null. The outer runCatching logs anything
        // else, such as a failure getting the asset manager.
        val json = runCatching {
            val assets = context.assets
            try {
                // If the native library isn't loaded, the result is null, so the caller gets an
                // empty string.
                if (Decoder.isLoaded) Decoder.getAllJsonNative(assets, "config/filters_config") else null
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        json.onFailure { LogUtil.logError("glcerr", it); it.printStackTrace() }
        return json.getOrNull() ?: ""
    }

    /** Synchronously read current saved config (file first, then asset fallback). */
    override fun getFilterConfig(context: Application): String {
        val sp = context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE)
        if (sp == null) {
            return ""
        }
        // Only saveFilterConfig sets this path, so an empty one means the bundled config is used.
        val path = sp.getString("filters_sfp", "")
        if (path.isNullOrEmpty()) {
            return loadAssetConfig(context)
        }
        val file = File(path)
        if (!file.exists()) {
            return loadAssetConfig(context)
        }
        // A read failure is logged and returns an empty string, with no fallback to assets.
        val result = runCatching { file.readText() }
        return result.getOrElse { e ->
            LogUtil.logError("flptterr", e)
            ""
        }
    }

    /** Synchronously read current version (0 if none). */
    override fun getSvn(context: Application): Int {
        val sp = context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE)
        return sp?.getInt("filters_svn", 0) ?: 0
    }

    override fun getSsv(context: Application): Int {
        val sp = context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE)
        return sp?.getInt("filters_ssv", 0) ?: 0
    }

    override fun setSsv(context: Application, value: Int) {
        context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE)
            ?.edit()?.putInt("filters_ssv", value)?.apply()
    }

    override fun getCountryCode(context: Context): String {
        val sp = context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE)
        return sp?.getString("filters_scc", "") ?: ""
    }

    override fun setCountryCode(context: Context, countryCode: String) {
        // commit writes synchronously, unlike the apply used by setSsv.
        context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE)
            ?.edit()?.putString("filters_scc", countryCode)?.commit()
    }

    override fun saveFilterConfig(version: Int, hostingConfig: String, context: Context) {
        // The random UUID name means each save writes a fresh file in the log directory instead of
        // overwriting the current one.
        val file = File(ImageFileUtils.getLogDir(context), UUID.randomUUID().toString() + "_filters_config.json")
        runCatching {
            val sp = context.getSharedPreferences("filters_config_v137_new", Context.MODE_PRIVATE) ?: return@runCatching
            val oldPath = sp.getString("filters_sfp", "")
            if (file.parentFile?.exists() == true) {
                if (file.exists()) file.delete()
            } else {
                file.parentFile?.mkdirs()
            }
            file.createNewFile()
            FileOutputStream(file).use { it.write(hostingConfig.toByteArray()) }
            // The new path is stored before the old file is deleted, and the version is written
            // last, after the file swap.
            sp.edit().putString("filters_sfp", file.absolutePath).commit()
            if (!oldPath.isNullOrEmpty()) {
                val oldFile = File(oldPath)
                if (oldFile.exists()) oldFile.delete()
            }
            sp.edit()?.putInt("filters_svn", version)?.commit()
        }.onFailure {
            LogUtil.logError("flptterr", it)
        }
    }
}
