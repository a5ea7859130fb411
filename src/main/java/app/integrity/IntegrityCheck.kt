/*
 * Compares a slice of the installed package's first signing certificate, read as a hex character
 * string, with a fixed 31-character string, and stops the process through HaltUtils on a mismatch
 * or on any exception. getAppSignature returns an empty string when the package manager's internal
 * mPM object is a dynamic proxy. It reads the signature only when the application class or one of
 * its superclasses has the simple name ProApplication. verifySignature then slices that text and,
 * on even clock values, checks only a random-length prefix.
 */
package app.integrity

import android.content.Context
import android.content.pm.PackageManager
import app.random.RandomFactory
import app.splash.HaltUtils
import app.text.TextEncoding
import java.lang.reflect.Proxy
import java.util.Arrays

object IntegrityCheck {
    /**
     * Seeded from the clock once, when the object is first used; it only picks the prefix length
     * in verifySignature.
     */
    private val seed = RandomFactory.create(System.currentTimeMillis())

    /**
     * The return type is Nothing, so callers need no code after it; if haltProcess returns at all,
     * its result is thrown.
     */
    private fun halt(): Nothing = throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")

    private fun getAppSignature(context: Context): String {
        try {
            // A proxied package manager means the signature cannot be trusted
            val mPM = context.packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            if (Proxy.isProxyClass(mPM.get(context.packageManager).javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return try {
            var javaClass: Class<*>? = context.applicationContext.javaClass
            // Walks up the application object's class chain and stops at android.app.Application;
            // with no ProApplication class on the way, the result is an empty string.
            while (javaClass != null && javaClass.name != "android.app.Application") {
                if (javaClass.simpleName == "ProApplication") {
                    // Only the first certificate is used, as hex text from toCharsString; a null
                    // array gives an empty string, and an empty array throws and is caught below.
                    return context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNATURES
                    ).signatures?.get(0)?.toCharsString() ?: ""
                }
                javaClass = javaClass.superclass
            }
            ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e2: Exception) {
            ""
        }
    }

    fun verifySignature(context: Context) {
        try {
            // Takes characters 1147 to 1177, 31 in all, the same length as the expected string;
            // any signature shorter than 1178 characters, including the empty string, makes
            // substring throw, and the catch halts.
            val sign = getAppSignature(context).substring(1147, 1178)
            val signBytes = sign.toByteArray(TextEncoding.charset)
            val expectedBytes = "7dab46d0ed98454a94ddf6ad241f3d3".toByteArray(TextEncoding.charset)
            // Even millisecond values take the partial check; odd values take the full comparison
            // below.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a randomly sized prefix of the signature
                val lastIndex = seed.nextInt(0, signBytes.size / 2)
                var index = 0
                while (index <= lastIndex) {
                    if (signBytes[index] != expectedBytes[index]) {
                        halt()
                    }
                    index++
                }
                return
            }
            // The full comparison halts on any difference in length or in any byte.
            if (Arrays.equals(expectedBytes, signBytes)) {
                return
            }

            halt()

        } catch (e: Exception) {
            // Any exception, such as a failed substring, counts as a failed check.
            e.printStackTrace()
            halt()
        }
    }
}
