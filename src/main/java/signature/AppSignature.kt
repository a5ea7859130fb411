package signature

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** The app's first signing certificate as a hex string, or "" when it can't be read. */
object AppSignature {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun get(context: Context): String = try {
        val pm = context.packageManager
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        signatures?.firstOrNull()?.toCharsString() ?: ""
    } catch (t: Throwable) {
        ""
    }
}
