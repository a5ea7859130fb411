package server

import android.content.Context
import android.content.pm.PackageManager

/**
 * Stores the ad-config server address under "server_url" on first launch. The address is a
 * setting: the manifest meta-data "server_url"; without it nothing is stored.
 */
object ServerUrlInitializer {
    const val PREFS = "ad_config"
    const val KEY = "server_url"

    @JvmStatic
    fun init(context: Context) = initialize(context)

    @JvmStatic
    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.contains(KEY)) return
        val url = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(KEY)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (!url.isNullOrEmpty()) prefs.edit().putString(KEY, url).apply()
    }
}
