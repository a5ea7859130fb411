/*
 * Checks the app's signing certificate and exits the process on a mismatch. readSignature returns
 * an empty string if the package manager's mPM field holds a dynamic proxy, or if no superclass of
 * the application class up to android.app.Application is named ProApplication. Otherwise it
 * returns the first signature as a char string. verifySignature compares a fixed slice of that
 * string with a stored constant, and it halts on any mismatch or exception.
 */
package app.security4

import android.content.Context
import android.content.pm.PackageManager
import app.random.RandomFactory
import app.text.TextEncoding as Encodings
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.system.exitProcess

object SignatureChecker {

    @JvmField
    val seed = RandomFactory.create(System.currentTimeMillis())

    @JvmStatic
    fun verify(context: Context) = verifySignature(context)

    @JvmStatic
    fun verifySignature(context: Context) {
        try {
            // A short or empty signature makes substring throw; the catch then falls through to
            // halt.
            val b = readSignature(context).substring(2446, 2477).toByteArray(Encodings.charset)
            val other = "5b0f2660c065ae19f608532b43a846e".toByteArray(Encodings.charset)
            // On even milliseconds only indices 0 through a value from seed.nextInt are compared;
            // otherwise the whole arrays must be equal.
            val cond = System.currentTimeMillis() % 2 == 0L
            if (cond) {
                if (
                    (0..seed.nextInt(0, b.size / 2)).all {
                        b[it] == other[it]
                    }
                ) {
                    return
                } else {
                    halt()
                }
            } else {
                val bb = Arrays.equals(other, b)
                if (bb) {
                    return
                } else {
                    halt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        halt()
    }

    @JvmStatic
    fun readSignature(context: Context): String {
        try {
            // If this reflection fails, the exception is printed and the signature is still read
            // below.
            val mPM = context.packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            val mPMProxy = mPM[context.packageManager]
            if (Proxy.isProxyClass(mPMProxy.javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (ignored: Exception) {
                return ""
            }
        }
        return try {
            var current: Class<*>? = context.applicationContext.javaClass
            // Walks up the superclasses looking for a class with simple name ProApplication.
            while (current != null && current.name != "android.app.Application") {
                if (current.simpleName == "ProApplication") {
                    val info = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    return info.signatures?.get(0)?.toCharsString() ?: ""
                }
                current = current.superclass
            }
            ""
        } catch (ignored: PackageManager.NameNotFoundException) {
            ""
        } catch (ignored: Exception) {
            ""
        }
    }

    @JvmStatic
    fun halt(): Nothing {
        // exitProcess never returns, which is why halt is typed Nothing.
        exitProcess(0)
    }
}
