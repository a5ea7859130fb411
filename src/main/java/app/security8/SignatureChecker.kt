/*
 * Reads the app's signing certificate as a character string and checks a slice of it against a
 * fixed value, ending the process on a mismatch or on any error. getSignature returns an empty
 * string when the PackageManager's mPM field holds a dynamic proxy. It also returns an empty
 * string when the application class chain reaches android.app.Application without meeting a class
 * named ProApplication. verifySignature depends on getSignature and picks one of two comparisons
 * by the parity of the current millisecond.
 */
package app.security8

import app.random.RandomFactory
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import app.splash.HaltUtils
import java.lang.reflect.Proxy

object SignatureChecker {
    val sessionKey = RandomFactory.create(System.currentTimeMillis())

    fun getSignature(activity: BaseActivity): String {
        val result = StringBuilder()
        try {
            try {
                val field = activity.packageManager::class.java.getDeclaredField("mPM").also {
                    it.isAccessible = true
                }
                if (Proxy.isProxyClass(field.get(activity.packageManager)::class.java)) {
                    return ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Walks up the superclasses of the application object until it finds ProApplication or
            // runs out of classes.
            var cls: Class<*>? = activity.applicationContext::class.java
            while (true) {
                if (cls == null || cls.name == "android.app.Application") return ""
                if (cls.simpleName == "ProApplication") {
                    try {
                        //android.content.pm.PackageManager.GET_SIGNATURES = 64
                        val signatureDate = activity.packageManager.getPackageInfo(
                            activity.packageName,
                            64
                        )
                        // Uses only the first signature, and the run block returns its char string
                        // straight from the method.
                        signatureDate.signatures?.get(0)?.run { return toCharsString() ?: "" }
                        break
                    } catch (ignores: PackageManager.NameNotFoundException) {
                        break
                    }
                } else {
                    cls = cls.superclass
                }
            }
            return result.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    fun verifySignature(context: BaseActivity) {
        try {
            val signature =
                getSignature(context).substring(1286, 1317).toByteArray()
            val targetSignature = ("60e8" + "fc" + "c9f" + "202" + "450" + "2ac" + "a4e" + "18" + "0bd" + "82f0" + "6").toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // only a prefix of random length within the first half is compared
                val limit = sessionKey.nextInt(0, signature.size / 2)
                var matched = true
                // The range is inclusive, so a limit of 3 compares bytes 0 through 3.
                for (i in 0..limit) {
                    if (signature[i] != targetSignature[i]) {
                        matched = false
                        break
                    }
                }
                if (matched) return
                return haltVm()
            }
            // This path compares both arrays in full, element by element, so lengths and every
            // byte must match.
            if (targetSignature.map { it.toInt().toDouble() }.toTypedArray().contentEquals(
                    signature.map { it.toInt().toDouble() }.toTypedArray()
                )
            ) return
            haltVm()
        } catch (tr: Exception) {
            tr.printStackTrace()
            haltVm()
        }
    }

    /**
     * The Nothing return type lets callers write return haltVm(); it throws whatever
     * HaltUtils.haltProcess returns.
     */
    fun haltVm(): Nothing {
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }
}
