/*
 * Checks that the installed app's signing certificate matches an expected fragment, and ends the
 * process with status 0 when it does not. readAppSignature returns the first signature as a
 * character string, or an empty string in two cases: when the package manager's mPM object is a
 * dynamic proxy, or when no class in the application's class chain is named ProApplication.
 * verifySignature compares a 31-character slice of that string with a fixed value. The many
 * one-line members forward to these functions under other names.
 */
package app.security

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {
    /**
     * Seeded from the clock when the object is initialised; it picks the prefix length compared in
     * verifySignature.
     */
    val seed = Random(System.currentTimeMillis())

    /**
     * The Nothing return type lets guard calls stand where a value is expected, since exitProcess
     * never returns.
     */
    fun haltProcess(): Nothing = exitProcess(0)

    // The same guard stands under other names in the tree; their callers reach it through these.
    val random get() = seed
    fun fail(): Nothing = haltProcess()
    fun halt(): Nothing = haltProcess()
    fun onTampered(): Nothing = haltProcess()
    fun onCheckFailed(): Nothing = haltProcess()
    fun onMismatch(): Nothing = haltProcess()
    fun getSignature(context: Context) = readAppSignature(context)
    fun readSignature(context: Context) = readAppSignature(context)
    fun signature(context: Context) = readAppSignature(context)
    fun signatureOf(context: Context) = readAppSignature(context)
    fun signatureHex(context: Context) = readAppSignature(context)
    fun signatureString(context: Context) = readAppSignature(context)
    fun getSignatureString(context: Context) = readAppSignature(context)
    fun getSignatureText(context: Context) = readAppSignature(context)
    fun certificateHex(context: Context) = readAppSignature(context)
    fun appSignature(context: Context) = readAppSignature(context)
    fun get(context: Context) = readAppSignature(context)
    fun readValue(context: Context) = readAppSignature(context)
    fun verify(context: Context) = verifySignature(context)
    fun check(context: Context) = verifySignature(context)
    fun verifyInstall(context: Context) = verifySignature(context)
    // the pairs of guard calls at the top of screens and before a purchase, under other names
    fun init(context: Context) = verifySignature(context)
    fun track(context: Context) = verifySignature(context)
    fun report(context: Context) = verifySignature(context)
    fun prepare(context: Context) = verifySignature(context)
    fun update(context: Context) = verifySignature(context)
    fun setUserComm(context: Context) = verifySignature(context)
    fun initialize(context: Context) = verifySignature(context)

    /**
     * The page guard of the result screens: verifies the signature (a mismatch ends the process,
     * as every guard does) and otherwise lets the page's work go on (false: nothing to skip).
     */
    fun shouldSkip(context: Context): Boolean {
        verifySignature(context)
        return false
    }

    fun readAppSignature(context: Context): String {
        try {
            // Reads the PackageManager's private mPM field by reflection. If that object's class
            // is a Proxy, an empty string is returned, and the later substring call on it throws,
            // which halts.
            val mPM = context.packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            val o = mPM[context.packageManager]
            if (Proxy.isProxyClass(o.javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            // A failed reflection lookup is printed, and the check carries on. The inner catch
            // returns empty only if printing itself throws.
            try {
                e.printStackTrace()
            } catch (ex: Exception) {
                return ""
            }
        }

        try {
            var cls: Class<*>? = context.applicationContext.javaClass
            // Walks superclasses upward, stopping at android.app.Application or null; both of
            // those end in an empty string.
            while (cls != null && cls.name != "android.app.Application") {
                if (cls.simpleName == "ProApplication") {
                    try {
                        // Flag 64 is GET_SIGNATURES. A missing package or signature list yields an
                        // empty string.
                        return context.packageManager.getPackageInfo(context.packageName, 64).signatures?.get(0)?.toCharsString() ?: ""
                    } catch (_: PackageManager.NameNotFoundException) {
                        return ""
                    }
                }
                cls = cls.superclass
            }
        } catch (_: Exception) {
            return ""
        }
        return ""
    }

    fun verifySignature(context: Context) {
        try {
            val signature = readAppSignature(context)
            // Takes indexes 620 through 650, which is 31 characters. A shorter signature throws
            // here, and the catch halts.
            val actual = signature.substring(620, 651).toByteArray()
            val expected = "04031307416e64726f6964308202223".toByteArray()

            // An even clock value compares a random-length prefix; an odd value compares all 31
            // bytes.
            if (System.currentTimeMillis() % 2L == 0L) {
                // Compare only a prefix of random length
                val count = actual.size / 2
                var match = true

                for (i in 0..seed.nextInt(0, count)) {
                    if (actual[i] != expected[i]) {
                        match = false
                        break
                    }
                }

                if (!match) {
                    haltProcess()
                }

            } else {
                // Arrays.equals requires equal length and every byte equal.
                val equal = Arrays.equals(expected, actual)
                if (!equal) {
                    haltProcess()
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }
}
