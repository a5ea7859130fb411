package info

import android.content.Context
import android.os.Build

/** The developer page's info text: the app's package and version and the device it runs on. */
class DebugInfoProvider private constructor(private val context: Context) {

    fun getInfo(): String {
        val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
        return "package: ${context.packageName}\nversion: ${pkg.versionName} (${pkg.longVersionCode})\n" +
            "device: ${Build.MANUFACTURER} ${Build.MODEL}\nandroid: ${Build.VERSION.RELEASE} (sdk ${Build.VERSION.SDK_INT})"
    }

    companion object {
        fun get(context: Context): DebugInfoProvider = DebugInfoProvider(context.applicationContext ?: context)
    }
}
