/*
 * Reads the app's signing certificate and halts the process unless a slice of its character form
 * matches a fixed string. verifySignature calls getAppSignature, takes characters 241 to 271 of
 * the result and compares their bytes with the fixed value. Any mismatch or exception ends in
 * haltProcess. getAppSignature returns an empty string on several paths, which makes the substring
 * call throw and so also halts the process.
 */
package app.integrity3

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

/**
 * Checks that the app is signed with the expected certificate and halts the process otherwise.
 */
object SignatureChecker {

    /**
     * Seeded from the wall clock when the object initialises; verifySignature uses it to pick the
     * prefix length.
     */
    @JvmField
    val clock: Random = Random(System.currentTimeMillis())

    @JvmStatic
    fun haltProcess(): Nothing {
        // Exits with status 0 and never returns, so callers can use it where Nothing is expected.
        exitProcess(0)
    }

    @JvmStatic
    fun getAppSignature(context: Context): String {
        try {
            // This reads the private field reflectively. If the field is absent or unreadable, the
            // exception is printed and the check moves on to the second block.
            val packageManagerField = context.packageManager.javaClass.getDeclaredField("mPM")
            packageManagerField.isAccessible = true
            // A proxied package manager service may hand out forged signatures
            if (Proxy.isProxyClass(packageManagerField.get(context.packageManager).javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            var appClass: Class<*>? = context.applicationContext.javaClass
            // Walks up the application object's class hierarchy and stops at
            // android.app.Application. The certificate is read only if some class on the way has
            // the simple name ProApplication; otherwise the result is empty.
            while (appClass != null && appClass.name != "android.app.Application") {
                if (appClass.simpleName == "ProApplication") {
                    try {
                        val signatures = context.packageManager
                            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
                        // Only the first signature is used, and a null array gives an empty
                        // string.
                        val certificate = signatures?.get(0)

                        return certificate?.toCharsString() ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        return ""
                    }
                }
                appClass = appClass.superclass
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // Any result shorter than 272 characters, including the empty string, throws here and
            // is caught below, which halts the process.
            val signature = getAppSignature(context).substring(241, 272)
            val signatureBytes = signature.toByteArray()
            val signatureHex = "30b476f6f676c6520496e632e311030"
            val targetBytes = signatureHex.toByteArray()
            // Some runs compare only a prefix of random length, the others the whole value
            if (System.currentTimeMillis() % 2L == 0L) {
                // i lies in 0 until size/2, and the loop checks indices 0..i inclusive, so at
                // least one byte is compared. Example: a 31-byte slice gives i from 0 to 14, so 1
                // to 15 leading bytes are checked.
                val i = clock.nextInt(0, signatureBytes.size / 2)
                var ok = true
                for (k in 0..i) {
                    if (signatureBytes[k] != targetBytes[k]) {
                        ok = false
                        break
                    }
                }
                if (ok) {
                } else {
                    haltProcess()
                }
            } else if (Arrays.equals(targetBytes, signatureBytes)) {
            } else {
                haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception, including a failed substring, ends the process.
            haltProcess()
        }
    }

}
