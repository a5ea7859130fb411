/*
 * Checks at runtime that the app's signing certificate matches an expected value, and halts the
 * process if it does not. verifySignature gets the certificate text from getAppSignature and takes
 * a fixed character range of it. It compares that range's UTF-8 bytes with a constant, either in
 * full or, on even milliseconds, as a prefix whose length comes from the shared clock generator.
 * Every failure path, including any exception, ends in haltJvm.
 */
package security.signature

import android.content.Context
import android.content.pm.PackageManager
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import kotlin.random.Random

object SignatureChecker {

    /**
     * Seeded from the wall clock; each prefix check draws one bound from it.
     */
    val clock: Random = Random(System.currentTimeMillis())

    fun verifySignature(context: Context) {
        try {
            val applicationSignature = getAppSignature(context)

            val builder = applicationSignature
                .substring(928, 959)
                .toByteArray(Charsets.UTF_8)

            val user = "2463b602d14a1a2c9b0bb4aeebc0c65"
                .toByteArray(Charsets.UTF_8)

            // On even milliseconds only a prefix of random length is compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                var result = true

                // With 31 bytes, size / 2 is 15, so nextInt returns 0 to 14. The inclusive range
                // then compares indices 0 through that value, which is 1 to 15 bytes.
                for (i in 0..clock.nextInt(0, builder.size / 2)) {
                    if (builder[i] != user[i]) {
                        result = false
                        break
                    }
                }
                if (!result) {
                    haltJvm()
                }
            } else if (!user.contentEquals(builder)) {
                haltJvm()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltJvm()
        }
    }

    /**
     * Returns the first signature as character text only when the application class or one of its
     * superclasses is named ProApplication; every other path returns an empty string.
     */
    fun getAppSignature(context: Context): String {
        try {
            val f = context.packageManager::class.java
                .getDeclaredField("mPM")
            f.isAccessible = true

            // A proxied package manager may report forged signatures.
            if (Proxy.isProxyClass(f[context.packageManager]::class.java)) {
                return ""
            }
        } catch (ignore: Exception) {
            // A failed reflective lookup is logged and the check goes on to the signature read.
            try {
                ignore.printStackTrace()
            } catch (ignore: Exception) {
                return ""
            }
        }
        try {
            var klass: Class<*>? = context.applicationContext.javaClass

            // Stops at android.app.Application or at the top of the class hierarchy.
            while (klass != null && klass.name != "android.app.Application") {
                if (klass.simpleName == "ProApplication") {
                    try {
                        val packageManager = context.packageManager

                        val packageInfo = packageManager.getPackageInfo(
                            context.packageName,
                            PackageManager.GET_SIGNATURES,
                        )

                        return packageInfo.signatures?.get(0)?.toCharsString() ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        break
                    }
                }
                klass = klass.superclass
            }
            return ""
        } catch (ignore: Exception) {
            return ""
        }
    }

    /**
     * Typed Nothing, so callers need no code after it; it throws what HaltUtils.haltProcess
     * returns for status 0.
     */
    fun haltJvm(): Nothing {
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }
}
