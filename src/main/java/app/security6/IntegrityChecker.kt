/*
 * Checks the app's signing certificate and ends the process when it does not match.
 * verifySignature takes a fixed slice of the string from getAppSignature and compares it, as UTF-8
 * bytes, with a hard-coded byte string. The parity of the current time chooses between a full
 * comparison and one over a random-length prefix. getAppSignature returns an empty string in
 * several cases, which makes the slice throw and so also ends the process.
 */
package app.security6

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object IntegrityChecker {
    /**
     * Seeded with the time of the object's first access, so prefix lengths differ between runs.
     */
    val random = Random(System.currentTimeMillis())

    fun verifySignature(context: BaseActivity) {
        try {
            // The substring covers indices 649 to 679, which is 31 characters; a shorter string,
            // including the empty one, throws StringIndexOutOfBoundsException, which the catch
            // below turns into a halt.
            val ourSignature = getAppSignature(context).substring(649, 680)
            val signatureBytes =
                ourSignature.toByteArray(Charsets.UTF_8)

            val expectedBytes = "2300d06092a864886f70d0101010500".toByteArray(Charsets.UTF_8)

            // An even millisecond value takes the prefix branch; an odd value takes the full
            // Arrays.equals branch.
            if (System.currentTimeMillis() % 2 == 0L) {
                // compares only a prefix of random length within the first half
                val result = run {
                    var i = 0
                    // The upper bound is exclusive: for 31 bytes, size / 2 is 15, so bound is 0 to
                    // 14 and the loop checks indices 0 through bound, which is 1 to 15 bytes.
                    val bound = random.nextInt(0, signatureBytes.size / 2)
                    while (i <= bound) {
                        if (signatureBytes[i] != expectedBytes[i]) {
                            // A mismatch yields 16, which XORed with 0x8000000 is nonzero; a full
                            // match yields 0x8000000, which XORs to 0.
                            return@run 16
                        }
                        i++
                    }
                    0x8000000
                }
                if ((result xor 0x8000000) != 0) {
                    haltJvm()
                }
            } else {
                if (!Arrays.equals(expectedBytes, signatureBytes)) {
                    haltJvm()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltJvm()
        }
    }

    fun getAppSignature(activity: BaseActivity): String {
        try {
            @SuppressLint("SoonBlockedPrivateApi") val f =
                activity.packageManager.javaClass.getDeclaredField("mPM")
            f.isAccessible = true
            val mPm = f.get(activity.packageManager)
            if (Proxy.isProxyClass(mPm.javaClass)) {
                return ""
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

        try {
            val base =
                activity.applicationContext
            var superClass: Class<*>? = base.javaClass
            // Walks the application object's class chain upward; reaching android.app.Application
            // or the top of the chain before finding a class whose simple name is ProApplication
            // returns empty.
            while (true) {
                if (superClass == null || superClass.name == "android.app.Application") {
                    return ""
                }

                if (superClass.simpleName == "ProApplication") {
                    val sigs = activity.packageManager.getPackageInfo(
                        activity.packageName,
                        PackageManager.GET_SIGNATURES
                    ).signatures
                    // Only the first signature is used, as its character string; a null array or a
                    // null first entry gives empty.
                    return sigs?.let {
                        it[0]?.toCharsString() ?: ""
                    } ?: ""
                }
                superClass = superClass.superclass
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    fun haltJvm(): Nothing {
        // Exits with status 0; the Nothing return type lets callers use it wherever the compiler
        // needs a branch to end.
        exitProcess(0)
    }
}
