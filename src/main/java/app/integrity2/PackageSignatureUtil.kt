/*
 * Reads the app's first signing signature as a char string and ends the process when a fixed
 * fragment of it does not match a constant. getAppSignature returns an empty string when the
 * package manager's internal mPM object is a dynamic proxy or when the application's class chain
 * has no class with the expected simple name. verifySignature compares characters 2239 through
 * 2269 with the constant, by a random-length prefix or in full depending on the parity of the
 * current time. Any exception also ends the process.
 */
package app.integrity2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object PackageSignatureUtil {

    /**
     * Seeded with the current time; it sets how many leading bytes the prefix comparison checks.
     */
    private val random = Random(System.currentTimeMillis())

    /**
     * Returning Nothing lets callers use it where no value follows.
     */
    private fun haltProcess(): Nothing {
        exitProcess(0)
    }

    /**
     * get the signature information of apk package
     */
    @JvmStatic
    fun getAppSignature(context: BaseActivity): String {
        /**
         * return signature information
         */
        var sign = ""
        try {
            // Bail out if the package manager has been replaced by a proxy
            val packageMangerField = context.packageManager.javaClass
                .getDeclaredField("mPM")
            packageMangerField.isAccessible = true
            if (Proxy.isProxyClass(packageMangerField[context.packageManager].javaClass)) {
                return sign
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Walks up the superclass chain from the application class, stopping at
            // android.app.Application or null, and reads the signature only when a class on the
            // way has the expected simple name.
            var super1: Class<*>? = context.applicationContext.javaClass
            while (super1 != null &&
                super1.name != "android.app.Application"
            ) {
                if (super1.simpleName == "ProApplication") {
                    try {
                        val e = context.packageManager.getPackageInfo(
                            context.packageName,
                            PackageManager.GET_SIGNATURES
                        )
                        // A null signatures array or null first entry yields an empty string.
                        sign = e.signatures?.get(0)?.toCharsString() ?: return ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        return sign
                    }
                    break
                }
                super1 = super1.superclass
            }
        } catch (e: Exception) {
            // Any reflection or lookup error here also yields an empty string.
            return ""
        }
        return sign
    }

    @JvmStatic
    fun verifySignature(context: BaseActivity) {
        try {
            val signature = getAppSignature(context)
            // An empty or shorter signature makes substring throw, which reaches the catch below
            // and exits.
            val part1 = signature.substring(2239, 2270).toByteArray(Charsets.UTF_8)
            val part2 = "6d95568797bc1d0cca11c8bff38b4ab".toByteArray(Charsets.UTF_8)

            // Even milliseconds take the prefix comparison, odd ones the full byte comparison.
            if (System.currentTimeMillis() % 2L == 0L) {
                // Compare only a randomly sized prefix of the signature fragment
                var isEqual = true
                // The range is inclusive: with 31 bytes, size/2 is 15, and nextInt(0, 15) gives 0
                // to 14, so 1 to 15 leading bytes are compared.
                for (i in 0..random.nextInt(0, part1.size / 2)) {
                    if (part1[i] != part2[i]) {
                        isEqual = false
                        break
                    }
                }
                if (!isEqual) {
                    haltProcess()
                }
            } else {
                if (!part2.contentEquals(part1)) {
                    haltProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }

}
