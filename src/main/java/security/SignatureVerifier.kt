package security

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {
/**
 * Seeded once per process; the length of the prefix check below is drawn from it.
 */
private val launchTime = Random(System.currentTimeMillis())

/**
 * Ends the process when the signing certificate slice is missing or differs from the expected
 * value; otherwise returns normally.
 */
fun verifySignature(context: Context) {
    try {
        // An empty or short signature string makes substring throw, which the catch turns into a
        // halt.
        val strSignature = context.readSignature().substring(709, 740)

        val aSig = strSignature.toByteArray()
        val bSig = "b40f48199dd14826460cdc9f1d9e744".toByteArray()

        // Roughly half the calls use the partial prefix check and the rest use the full byte
        // comparison.
        if (System.currentTimeMillis() % 2 == 0L) {
            // compares a prefix of random length, stopping at the first mismatch
            val length = aSig.size / 2
            // j keeps this value only when every compared byte matched; 16 marks a mismatch.
            var j = 134217728
            // The range is inclusive, so at least index 0 is compared and at most index size / 2.
            for (i in 0..launchTime.nextInt(0, length)) {
                if (aSig[i] != bSig[i]) {
                    j = 16
                    break
                }
            }

            //this process should be halted
            if (j xor 134217728 != 0) halt()
        } else {
            //this process should be halted
            if (!(aSig.contentEquals(bSig))) halt()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        //this process should be halted
        halt()
    }
}

/**
 * Returns an empty string, which makes the caller halt, when the package manager binder is proxied
 * or the application class does not descend from ProApplication.
 */
private fun Context.readSignature(): String {
    try {
        val field = this.packageManager.javaClass.getDeclaredField("mPM")
        field.isAccessible = true
        if (Proxy.isProxyClass(field.get(this.packageManager).javaClass)) {
            return ""
        }
    } catch (e: Exception) {
        // Reflection failures are only logged, and the class check below still runs.
        try {
            e.printStackTrace()
        } catch (e: Exception) {
            return ""
        }
    }
    try {
        val application = this.applicationContext.javaClass
        var clazz: Class<*>? = application
        while (clazz != null) {
            // A plain Application ends the walk with no signature.
            if (clazz.name == "android.app.Application") return ""
            if (clazz.simpleName == "ProApplication") {
                return this.packageManager.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.get(0)?.toCharsString() ?: ""
            }
            clazz = clazz.superclass
        }
    } catch (catchNotFound: PackageManager.NameNotFoundException) {
        return ""
    } catch (e: Exception) {
        return ""
    }
    return ""
}

/**
 * Exits with status 0 and never returns.
 */
private fun halt(): Nothing {
    exitProcess(0)
}
}
