/*
 * Checks at runtime that the app's signing certificate matches an embedded value, and stops the
 * process through HaltUtils if not. getAppSignature returns the first certificate's char string,
 * or empty when mPM holds a proxy, no ProApplication ancestor exists, or a lookup fails.
 * verifySignature compares a slice of it with a constant.
 */
package app.integrity4

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import kotlin.random.Random

// Signature verification for App Integrity
private val timeKey: Random = Random(System.currentTimeMillis())

private fun getAppSignature(context: FragmentActivity): String {
    var sigCharsString = ""
    try {
        // Check for ProxyClass
        try {
            val mPm = context.packageManager.javaClass.getDeclaredField("mPM")
            mPm.isAccessible = true
            val pm = mPm.get(context.packageManager)
            // An empty result here makes the substring call in verifySignature throw, so the catch
            // there halts.
            if (Proxy.isProxyClass(pm.javaClass)) return sigCharsString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Walk the application class hierarchy looking for ProApplication
        var klass: Class<*>? = context.applicationContext.javaClass
        while (true) {
            // Reaching android.app.Application or null before a class named ProApplication yields
            // the empty string.
            if (klass == null || klass.name == "android.app.Application") {
                return sigCharsString
            } else if (klass.simpleName == "ProApplication") break
            else {
                klass = klass.superclass
            }
        }
        // Read the first signing certificate of the package
        val packageInfo = try {
            context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES
            )
        } catch (e: PackageManager.NameNotFoundException) {
            return sigCharsString
        }
        sigCharsString =
            packageInfo.signatures?.get(0)?.toCharsString() ?: ""
    } catch (e: Exception) {
    }
    return sigCharsString
}

// Signature verification
fun verifySignature(context: FragmentActivity) {
    try {
        val signature: ByteArray = run {
            // Takes characters 2121 until 2152, 31 of them; a shorter string throws and ends in
            // haltJvm.
            val sigChar = getAppSignature(context).substring(2121, 2152)
            sigChar.toByteArray(charset = Charsets.UTF_8)
        }

        val customSign = "58d96f8ed31a3d3ac23a4ba29f8dbc9".toByteArray(
            charset = Charsets.UTF_8
        )

        // On an even millisecond only a prefix is compared: with 31 bytes, nextInt(0, 15) gives 0
        // to 14, and indices 0 through that value must match.
        if (System.currentTimeMillis() % 2 == 0L) {
            if (!timeKey.nextInt(0, signature.size / 2).let {
                    for (i in 0..it) {
                        if (customSign[i] != signature[i]) return@let false
                    }
                    return@let true
                }) haltJvm()
        } else if (!customSign.contentEquals(signature)) {
            haltJvm()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        haltJvm()
    }
}

private fun haltJvm(): Nothing {
    // Throwing the returned value gives this function the type Nothing.
    throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
}
