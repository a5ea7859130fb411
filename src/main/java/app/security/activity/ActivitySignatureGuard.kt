/*
 * Checks the app's signing certificate against an expected fragment and halts the process on
 * mismatch or on any exception. readAppSignature returns the first signature's char string. It
 * returns "" when the package manager's inner mPM object is a proxy, or when no ancestor of the
 * application class is named ProApplication. verifySignature slices 31 characters and compares
 * them with the expected bytes. A Random seeded from the clock sets how many bytes are compared on
 * one of two paths.
 */
package app.security.activity

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

internal object ActivitySignatureGuard {
    private val seed: Random = Random(System.currentTimeMillis())

    @JvmStatic
    fun haltJvm(): Nothing {
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    // Halts the process when the signing certificate doesn't match the expected one
    fun verifySignature(context: BaseActivity) {
        try {
            val app = context
            // Characters 2062 to 2092 are taken, 31 in all. An empty or short signature string
            // throws StringIndexOutOfBoundsException, and the catch turns that into a halt.
            val start = readAppSignature(app).substring(2062, 2062 + 0x1F)
            val signatureBytes = start.toByteArray(Charsets.UTF_8)
            val expected = "cb6ca18b2fda49f0450658b1d2a894e".toByteArray(Charsets.UTF_8)
            // Even millisecond values take the prefix path; odd values compare every byte with
            // Arrays.equals.
            if (System.currentTimeMillis() % 2L == 0L) {
                // On this path only a prefix of random length is compared
                var result = 0x8000000
                // The range is inclusive. For a 31-byte slice, nextInt(0, 15) gives 0 to 14, so
                // between 1 and 15 leading bytes are checked.
                for (idx in 0..seed.nextInt(0, signatureBytes.size / 2)) {
                    if (signatureBytes[idx] != expected[idx]) {
                        result = 0x10
                        break
                    }
                }
                // result still equals 0x8000000 only when no checked byte differed; then the xor
                // is zero and the method returns.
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

    // Returns the signing certificate, or "" when the package manager looks hooked or no ProApplication is found
    private fun readAppSignature(payload: BaseActivity): String {
        val component = payload
        // If reading mPM by reflection fails, the exception is printed and the ancestor search
        // below still runs.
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
            // The walk climbs superclasses up to android.app.Application. Only a class named
            // ProApplication along the way allows the first signature to be read.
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
}
