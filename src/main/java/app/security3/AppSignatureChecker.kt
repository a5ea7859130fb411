/*
 * Reads the app's first signing certificate as a char string and compares a fixed 31-character
 * slice of it with a constant. Any mismatch or error halts the process. readSignature returns an
 * empty string in two cases: when the package manager's internal mPM object is a dynamic proxy,
 * and when no class in the application class chain is named ProApplication. On an empty or short
 * string, substring(1155, 1186) throws, and the catch in verifySignature then halts the process.
 */
package app.security3

import android.content.Context
import android.content.pm.PackageManager
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object AppSignatureChecker {
    /**
     * Seeded from the clock when the object loads, and only used to pick how long a prefix the
     * partial comparison checks.
     */
    private val launchTime = Random(System.currentTimeMillis())

    /**
     * The throwable from HaltUtils.haltProcess is thrown, so callers can treat this call as never
     * returning.
     */
    private fun haltProcess(): Nothing {
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    fun readSignature(context: Context): String {
        try {
            val field = context.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            val obj = field.get(context.packageManager)
            val proxyReflect = obj.javaClass
            // A proxied package manager makes the method return an empty string, which
            // verifySignature treats as a failure.
            if (Proxy.isProxyClass(proxyReflect)) return ""
        } catch (e: Exception) {
            // A failed reflection lookup is only printed, and the check goes on to the class-chain
            // walk. It returns an empty string only if printing itself throws.
            try { e.printStackTrace() } catch (ignored: Exception) { return "" }
        }
        return try {
            var wcContext: Class<*>? = context.applicationContext.javaClass
            // Walks superclasses up to android.app.Application and reads the signature only if a
            // class with the simple name ProApplication is found on the way.
            while (wcContext != null && wcContext.name != "android.app.Application") {
                if (wcContext.simpleName == "ProApplication") {
                    return try {
                        context.packageManager.getPackageInfo(
                            context.packageName, PackageManager.GET_SIGNATURES
                        )?.signatures?.get(0)?.toCharsString() ?: ""
                    } catch (nne: PackageManager.NameNotFoundException) { "" }
                }
                wcContext = wcContext.superclass
            }
            ""
        } catch (e: Exception) { "" }
    }

    fun verifySignature(context: Context) {
        try {
            val sigBytes = readSignature(context).substring(1155, 1186).toByteArray(Charsets.UTF_8)
            val expectedBytes = "ed98454a94ddf6ad241f3d32c660a65".toByteArray(Charsets.UTF_8)
            // On even millisecond clock values, only a random prefix is compared; otherwise all 31
            // bytes must match.
            if (System.currentTimeMillis() % 2L == 0L) {
                // compare only a randomly sized prefix of the signature
                val partialN = sigBytes.size / 2
                // partialN is 31 / 2 = 15, so random is 0 to 14, and the loop compares bytes 0
                // through random, which is 1 to 15 bytes.
                val random = launchTime.nextInt(0, partialN)
                var limit = 134217728
                var iter = 0
                while (iter <= random) {
                    if (sigBytes[iter] != expectedBytes[iter]) { limit = 16; break }
                    iter++
                }
                // limit starts at 134217728, which is 0x8000000, so the xor is zero only when no
                // byte differed. A mismatch sets limit to 16, which gives a nonzero xor and a
                // halt.
                if ((limit xor 0x8000000) != 0) { haltProcess() }
            } else {
                // Arrays.equals also fails when the lengths differ.
                if (!Arrays.equals(expectedBytes, sigBytes)) { haltProcess() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }

}
