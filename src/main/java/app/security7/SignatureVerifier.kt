/*
 * Checks the app's signing certificate and ends the process with exit code 0 when it does not
 * match. verifySignature takes a 31-character slice of the string from readSignature and compares
 * it with an expected string, either in full or by a prefix of random length. readSignature
 * returns an empty string when the package manager's mPM field holds a proxy, or when no class
 * named ProApplication is in the application's class chain. On an empty string, substring throws,
 * and the catch turns that into a halt.
 */
package app.security7

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {
    val timeSeed = Random(System.currentTimeMillis())

    fun haltVm(): Nothing {
        exitProcess(0)
    }

    fun verifySignature(context: Context) {
        try {
            // A fragment of the signing certificate has to match the expected value.
            val bytes: ByteArray = readSignature(context).substring(946, 977).toByteArray()
            val expected: ByteArray = "0bb4aeebc0c655284c9ee62b5cf6b67".toByteArray()
            // The parity of the clock picks the path, so about half of the calls take the sampled
            // check and the rest compare all 31 bytes.
            if (System.currentTimeMillis() % 2L == 0L) {
                // Only a prefix of random length is compared.
                val sample = timeSeed.nextInt(0, bytes.size / 2)
                var matches = true
                var i = 0
                // i runs from 0 to sample inclusive. With 31 bytes, sample is at most 14 (the
                // bound 15 is exclusive), so indices 0 to 14 are checked and expected is never
                // overrun.
                while (i <= sample) {
                    if (bytes[i] != expected[i]) {
                        matches = false
                        break
                    }
                    i++
                }
                if (!matches) haltVm()
                return
            }
            if (!Arrays.equals(expected, bytes)) haltVm()
        } catch (e: Exception) {
            e.printStackTrace()
            haltVm()
        }
    }

    fun readSignature(context: Context): String {
        try {
            try {
                val mPMField = context.packageManager.javaClass.getDeclaredField("mPM")
                mPMField.isAccessible = true
                // A proxied package manager could report a forged signature.
                if (Proxy.isProxyClass(mPMField[context.packageManager].javaClass)) {
                    return ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var sClass: Class<*>? = context.applicationContext.javaClass
            // Walks the superclasses up to, but not including, android.app.Application.
            while (sClass != null && sClass.name != "android.app.Application") {
                if (sClass.simpleName == "ProApplication") {
                    return try {
                        val signatures = context.packageManager
                            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
                        signatures?.get(0)?.toCharsString() ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        ""
                    }
                }
                sClass = sClass.superclass
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }
}
