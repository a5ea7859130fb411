/*
 * Checks at runtime that the app's signing certificate matches an embedded fingerprint, and ends
 * the process on a mismatch or any error. verifySignature takes a fixed slice of readSignature's
 * string. It then compares the slice either in full or by a random-length prefix, chosen by the
 * parity of the current time. readSignature returns an empty string when the package manager's
 * service object is a proxy or no class on the application's hierarchy is named ProApplication,
 * and slicing that string then fails.
 */
package app.signature2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {

    /**
     * Seeded from the wall clock on first use; drives the prefix length in verifySignature.
     */
    private val seed = Random(System.currentTimeMillis())

    private fun halt(): Nothing {
        // exitProcess never returns, which lets halt be typed Nothing.
        exitProcess(0)
    }

    private fun readSignature(activity: BaseActivity): String {
        val str = ""
        try {
            // A proxied package manager service is treated as tampered.
            val field = activity.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            if (Proxy.isProxyClass(field.get(activity.packageManager).javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            // A failed reflective lookup, e.g. no mPM field, is only logged and the check
            // continues; the inner return runs only if printing the trace throws.
            try {
                e.printStackTrace()
            } catch (e2: Exception) {
                return str
            }
        }
        try {
            // The signature is only read when the application class derives from ProApplication.
            var clsA: Class<*>? = activity.applicationContext.javaClass

            // Walks up from the context's class, stopping at android.app.Application or the
            // hierarchy's top, matching any class in between by simple name.
            while (clsA != null && clsA.name != "android.app.Application") {
                if (clsA.simpleName == "ProApplication") {
                    try {
                        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 64)
                        if (!(packageInfo == null || packageInfo.signatures == null || packageInfo.signatures[0] == null)) {
                            val obj = packageInfo.signatures[0]!!.toCharsString()
                            return obj ?: str
                        }
                        return str
                    } catch (e5: PackageManager.NameNotFoundException) {
                        return str
                    }
                }
                clsA = clsA.superclass
            }
            return ""

        } catch (e4: Exception) {
            return str
        }
    }

    fun verifySignature(context: BaseActivity) {
        try {
            // Keeps characters 2465 to 2495, 31 in all, the fingerprint's length; a shorter string
            // throws and reaches the catch below.
            val orignal = readSignature(context).substring(2465, 2496).toByteArray(Charsets.UTF_8)
            val fingerPrint = "8532b43a846e8ce3c0a97ac179bafa6".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared.
                val number = seed.nextInt(0, orignal.size / 2)
                var i = 0

                while (i <= number) {
                    if (orignal[i] != fingerPrint[i]) {
                        halt()
                    }
                    i++
                }
            } else {
                // Passes only when both lengths match and every byte is equal.
                if (!fingerPrint.contentEquals(orignal)) {
                    halt()
                }
            }
        } catch (e: Exception) {
            // Any exception, such as slicing an empty signature, also ends the process.
            e.printStackTrace()
            halt()
        }
    }
}
