package app.config2

import android.app.Application
import android.content.Context

/**
 * Data source for filter config storage.
 * Default implementation: FilterConfigStore (reads/writes SharedPreferences + file).
 */
interface FilterConfigSource {
    /**
     * Returns the stored config, falling back to the bundled asset config; an empty string means
     * nothing could be read.
     */
    fun getFilterConfig(context: Application): String
    fun getSvn(context: Application): Int
    fun getSsv(context: Application): Int
    fun setSsv(context: Application, value: Int)
    fun getCountryCode(context: Context): String
    fun setCountryCode(context: Context, countryCode: String)
    fun saveFilterConfig(version: Int, hostingConfig: String, context: Context)

    /** The name some stores give [saveFilterConfig]. */
    fun setFilterConfig(version: Int, hostingConfig: String, context: Context) = saveFilterConfig(version, hostingConfig, context)
}
