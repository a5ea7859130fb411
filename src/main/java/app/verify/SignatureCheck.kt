/*
 * Runs the same signature comparison as the integrity check, but for a BaseActivity: it reads the
 * first signing certificate as hex text, slices it and compares it with a fixed 31-character
 * string, halting the process through HaltUtils on a mismatch or on any exception. An empty string
 * results when mPM is a dynamic proxy or when no class in the application's chain is named
 * ProApplication. On even clock values only a random-length prefix is compared.
 */
package app.verify

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import app.random.RandomFactory
import app.splash.HaltUtils
import app.text.TextEncoding
import java.lang.reflect.Proxy
import java.util.Arrays

object SignatureCheck {
    /**
     * Created from the clock on first use and read only to choose the prefix length.
     */
    private val seed = RandomFactory.create(System.currentTimeMillis())

    /**
     * The result of haltProcess is thrown, so this function never returns normally.
     */
    private fun halt(): Nothing = throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")

    private fun getAppSignature(baseActivity: BaseActivity): String {
        try {
            // A proxied package manager means the signature cannot be trusted
            val mPM = baseActivity.packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            if (Proxy.isProxyClass(mPM.get(baseActivity.packageManager).javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return try {
            var javaClass: Class<*>? = baseActivity.applicationContext.javaClass
            // The search stops at android.app.Application; without a ProApplication class on the
            // way, an empty string results.
            while (javaClass != null && javaClass.name != "android.app.Application") {
                if (javaClass.simpleName == "ProApplication") {
                    // A null signatures array gives an empty string, and an empty array throws and
                    // is caught below.
                    return baseActivity.packageManager.getPackageInfo(
                        baseActivity.packageName,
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

    fun verifySignature(baseActivity: BaseActivity) {
        try {
            // Characters 2533 to 2563 are 31 characters, matching the expected string; a signature
            // shorter than 2564 characters makes substring throw, which halts.
            val sign = getAppSignature(baseActivity).substring(2533, 2564)
            val signBytes = sign.toByteArray(TextEncoding.charset)
            val expectedBytes = "192f062fc4ac76578d38096fd20a534".toByteArray(TextEncoding.charset)
            // An odd clock value skips straight to the full byte comparison.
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
            // Any difference in length or content falls through to halt.
            if (Arrays.equals(expectedBytes, signBytes)) {
                return
            }

            halt()

        } catch (e: Exception) {
            // Exceptions, including an out-of-range substring, are treated as a failed check.
            e.printStackTrace()
            halt()
        }
    }
}
