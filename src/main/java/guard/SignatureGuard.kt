package guard

import android.content.Context
import android.content.pm.PackageManager
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import kotlin.random.Random

/**
 * Reads the app's signing certificate for the screens that compare a slice of it with a fixed
 * value, and ends the process when they find a mismatch.
 */
object SignatureGuard {
    @JvmField
    val random: Random = Random(System.currentTimeMillis())

    /** Ends the process; declared Nothing so callers can use it where a value is expected. */
    @JvmStatic
    fun fail(): Nothing {
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * The first signing certificate as the platform reports it, in char form. Returns "" when the
     * package manager is a proxy, when no ProApplication is in the application's class chain, or
     * when the platform reports no certificate; the callers' substring then fails the check.
     */
    @JvmStatic
    fun getSignature(context: Context): String {
        try {
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            if (Proxy.isProxyClass(field.get(context.packageManager).javaClass)) return ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return try {
            var clazz: Class<*>? = context.applicationContext.javaClass
            while (clazz != null && clazz.name != "android.app.Application") {
                if (clazz.simpleName == "ProApplication") {
                    @Suppress("DEPRECATION")
                    val signatures = context.packageManager
                        .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
                    return signatures?.firstOrNull()?.toCharsString() ?: ""
                }
                clazz = clazz.superclass
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun readSignature(context: Context): String = getSignature(context)

    @JvmStatic
    fun signature(context: Context): String = getSignature(context)
}
