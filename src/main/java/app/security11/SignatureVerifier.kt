/*
 * Checks the app's signing certificate and ends the process when a fragment of it does not match a
 * fixed value. getSignature gives the certificate as a character string. It gives an empty string
 * when the package manager looks proxied, when no application class with the expected name is
 * found, or when the lookup fails. verifySignature compares characters 1130 to 1160 with the fixed
 * value and calls forceExit on a mismatch or on any exception, including the substring failure an
 * empty string causes.
 */
package app.security11

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {

    /**
     * Seeded with the load time; it only picks how many bytes the partial check compares.
     */
    private val startTime = Random(System.currentTimeMillis())

    private fun forceExit() : Nothing {
        throw exitProcess(0)
    }

    private fun getSignature(context: BaseActivity): String {
        try {
            val packageManager = context.packageManager
            // Reflection reads the private mPM field; if that fails, the exception is printed and
            // the certificate lookup still runs.
            val mPM = packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            // A proxied package manager means the signature may be faked.
            run {
                val packageManager = mPM[packageManager]
                if (Proxy.isProxyClass(packageManager.javaClass)) {
                    return ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var clazz: Class<*>? = context.getApplicationContext().javaClass

            // Superclasses are walked up to android.app.Application; only a class whose simple
            // name matches gets its first signature returned.
            while (clazz != null && "android.app.Application" != clazz.name) {
                if ("ProApplication" == clazz.simpleName) {
                    val pi = context.packageManager.getPackageInfo(
                        context.packageName, PackageManager.GET_SIGNATURES
                    )
                    val signature = pi.signatures?.get(0) ?: return ""
                    val str = signature.toCharsString() ?: return ""
                    return str
                }
                clazz = clazz.superclass
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Exits the process unless a fragment of the signing certificate matches the expected value.
     * On even timestamps only a random-length prefix of the fragment is compared.
     */
    fun verifySignature(context: BaseActivity) {
        try {
            val signature = getSignature(context)
            val signatureS = signature.substring(1130, 1161).toByteArray()
            val expectedSignature = "0b3266af8602bb84d7dab46d0ed9845".toByteArray()
            // On even milliseconds only bytes 0 to max are compared, where max is random below
            // half the 31-byte fragment, so at most 15 bytes are checked. On odd milliseconds all
            // 31 bytes must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                val max = startTime.nextInt(
                    0, signatureS.size / 2
                )
                var i = 0
                while (i <= max) {
                    if (signatureS[i] != expectedSignature[i]) {
                        return forceExit()
                    }
                    i++
                }
                return
            }
            if (!expectedSignature.contentEquals(signatureS)) {
                forceExit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            forceExit()
        }
    }
}
