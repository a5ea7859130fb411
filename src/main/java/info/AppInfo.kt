package info

import android.content.Context
import android.content.pm.PackageManager
import app.prefs.PhotoPrefRepository

/**
 * Facts about the installed app that requests and screens report: version name, install channel
 * and the stored device id.
 */
object AppInfo {

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        val appContext = context.applicationContext ?: context
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun versionName(context: Context): String = getVersionName(context)

    /** The installed version code; 0 if the package can't be read. */
    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        val appContext = context.applicationContext ?: context
        androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(appContext.packageManager.getPackageInfo(appContext.packageName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }

    @JvmStatic
    fun getVersion(context: Context): String = getVersionName(context)

    /** The channel the build was published to, read from the manifest's "channel" meta-data; "" if none. */
    @JvmStatic
    fun channel(context: Context): String = try {
        val appContext = context.applicationContext ?: context
        val info = appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
        info.metaData?.get("channel")?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun get(context: Context): String = channel(context)

    @JvmStatic
    fun getDeviceId(context: Context): String = PhotoPrefRepository.getInstance(context).getDeviceId()
}
