/*
 * Checks the app's signing certificate against an expected fragment and halts the process on
 * mismatch or on any exception. readAppSignature yields the first signature's char string. It
 * yields "" if mPM inside the package manager is a proxy, or if no application superclass is named
 * ProApplication. verifySignature slices 31 characters from that string and compares them with the
 * expected bytes.
 */
package app.security5

import android.content.Context
import android.content.pm.PackageManager
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

internal object SignatureGuard {
    private val seed: Random = Random(System.currentTimeMillis())

    @JvmStatic
    fun haltJvm(): Nothing {
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    // Returns the signing certificate, or "" when the package manager looks hooked or no ProApplication is found
    private fun readAppSignature(payload: Context): String {
        val component = payload
        // If reading mPM by reflection fails, the exception is only printed and the ancestor
        // search still runs.
        try {
            val managerClass =
                (component.packageManager.javaClass.getDeclaredField("mPM").apply { isAccessible = true }.get(component.packageManager).javaClass) as Class<*>?
            if (Proxy.isProxyClass(managerClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            var appClass: Class<*>? = component.applicationContext.javaClass
            // The search stops at android.app.Application. A NameNotFoundException from
            // getPackageInfo, or a null signatures array, also yields "".
            while (appClass != null && appClass.name != "android.app.Application") {
                if (appClass.simpleName == "ProApplication") {
                    return try {
                        val signatures = component.packageManager.getPackageInfo(
                            component.packageName,
                            PackageManager.GET_SIGNATURES
                        ).signatures
                        signatures?.get(0)?.toCharsString() ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        ""
                    }
                }
                appClass = appClass.superclass
            }

            return ""
        } catch (e: Exception) {
            return ""
        }
    }


    fun verifySignature(context: Context) {
        try {
            val app = context
            val signature =
                SignatureGuard.readAppSignature(app).substring(2120, 0x1F + 2120)
            val signatureBytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "458d96f8ed31a3d3ac23a4ba29f8dbc".toByteArray(Charsets.UTF_8)
            // Even millisecond values compare a random prefix; odd values require all bytes to
            // match.
            if (System.currentTimeMillis() % 2L == 0L) {
                // On this path only a prefix of random length is compared
                var result = 0x8000000
                // For a 31-byte slice the inclusive range checks 1 to 15 leading bytes, because
                // nextInt(0, 15) returns 0 to 14.
                for (idx in 0..seed.nextInt(0, signatureBytes.size / 2)) {
                    if (signatureBytes[idx] != expected[idx]) {
                        result = 0x10
                        break
                    }
                }
                // Zero here means no checked byte differed.
                if (0x0 == (result xor 0x8000000)) {
                    return
                }
                haltJvm()
            } else if (!Arrays.equals(expected, signatureBytes)) {
                haltJvm()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            haltJvm()
        }
    }

}
