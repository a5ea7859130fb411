/*
 * Checks at runtime that the app's signing certificate matches an embedded value, and stops the
 * process when it does not. readSignature returns empty if the package manager's mPM field holds a
 * proxy. Otherwise it reads the first signature, but only when the application class or one of its
 * superclasses is named ProApplication. verifySignature compares a fixed slice of that string with
 * an embedded byte string, either in full or over a random-length prefix. Any exception, including
 * a signature too short to slice, also leads to halt.
 */
package app.security9

import app.random.RandomFactory
import kotlin.random.Random as SeededRandom
import app.splash.HaltUtils
import app.text.TextEncoding as CharsetHolder

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.content.pm.PackageManager

import java.lang.reflect.Proxy

object SignatureVerifier {
    @JvmField
    val startTime: SeededRandom = RandomFactory.create(System.currentTimeMillis())

    @JvmStatic
    fun halt(): Nothing = throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")

    @JvmStatic
    fun readSignature(context: BaseActivity): String {
        try {
            val packageManager = context.packageManager
            // If the field is missing or unreadable, the exception is printed and the class walk
            // still runs.
            val mPMField = packageManager.javaClass.getDeclaredField("mPM")
            mPMField.isAccessible = true
            // A proxied package manager yields no signature
            if (Proxy.isProxyClass(mPMField[context.packageManager].javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Walk up the application class hierarchy looking for ProApplication
            var kClass: Class<*>? = context.applicationContext.javaClass
            // Ends at android.app.Application or the top of the chain; if no ProApplication is
            // found, the method returns empty.
            while (kClass != null && kClass.name != "android.app.Application") {
                if (kClass.simpleName == "ProApplication") {
                    try {
                        val signatures = context.packageManager
                        return signatures.getPackageInfo(
                            context.packageName,
                            PackageManager.GET_SIGNATURES
                        ).signatures?.get(0)?.toCharsString().orEmpty()
                    } catch (e: PackageManager.NameNotFoundException) {
                        break
                    }
                }
                kClass = kClass.superclass
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }

    @JvmStatic
    fun verifySignature(context: BaseActivity) {
        try {
            // Characters 872 to 902, 31 in all; a shorter or empty signature throws here and is
            // caught below.
            val signature = readSignature(context).substring(872, 903)
            val signatureBytes = signature.toByteArray(CharsetHolder.charset)

            val s = "9f1daf19caaa24345ae98e0a485a3b4".toByteArray(CharsetHolder.charset)
            // An even millisecond picks the prefix check, an odd one the full comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a prefix of random length
                var res: Int = 0x8000000
                // The range is inclusive. If the slice is 31 bytes, nextInt(0, 15) gives 0 to 14,
                // so between 1 and 15 leading bytes are compared.
                for (i in 0..(startTime.nextInt(0, signatureBytes.size / 2))) {
                    if (signatureBytes[i] != s[i]) {
                        res = 16
                        break
                    }
                }
                // res keeps 0x8000000 only if every compared byte matched, making the xor zero; a
                // mismatch sets 16, so the xor is nonzero and halt runs.
                if ((res xor 0x8000000) != 0) halt()
            } else {
                // contentEquals also requires equal lengths, so any extra or missing byte fails.
                if (!s.contentEquals(signatureBytes)) {
                    halt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            halt()
        }
    }
}
