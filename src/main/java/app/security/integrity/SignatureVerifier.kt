package app.security.integrity

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.random.RandomFactory
import app.text.TextEncoding as TextCharsets
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.system.exitProcess

/**
 * Verifies that the application is signed with the expected certificate and halts
 * the process when it is not.
 */
object SignatureVerifier {
    /**
     * Seeded from the clock at object initialisation and used only to pick how much of the
     * signature the sampled check compares.
     */
    val random = RandomFactory.create(System.currentTimeMillis())

    /**
     * Halts the process.
     */
    fun haltOnTamper(): Nothing {
        // Ends the process with exit status 0, so halting on tamper looks like a normal exit.
        exitProcess(0)
    }

    /**
     * Retrieves the signing certificate characters when the application class derives from ProApplication.
     *
     * @param context The activity context.
     * @return The signature characters as a string, or an empty string if not found or if the package manager is proxied.
     */
    fun getSignatureChars(context: FragmentActivity): String {
        // 1. Reflect on PackageManager to ensure it's not being hooked
        try {
            // The private field "mPM" is read by reflection. If it is absent or inaccessible, the
            // exception is printed and the proxy check is skipped, not treated as tampering.
            val mPmField = context.packageManager::class.java.getDeclaredField("mPM")
            mPmField.isAccessible = true
            // Check whether the underlying package manager service is a dynamic proxy
            if (Proxy.isProxyClass(mPmField.get(context.packageManager).javaClass)) {
                // Potentially hooked
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return try {
            // 2. Find ProApplication by walking up the application class hierarchy
            var applicationClass: Class<*>? = context.applicationContext.javaClass
            // Stops at android.app.Application or at the root. If no class named ProApplication is
            // found on the way, the result is an empty string.
            while (applicationClass != null && applicationClass.name != "android.app.Application") {
                // Get the simple name without full class name matching
                if (applicationClass.simpleName == "ProApplication") {
                    // 3. Read the first signing certificate of the package
                    val packageInfo =
                        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)

                    // A null signatures array, or a null first entry, yields an empty string
                    // instead of throwing.
                    val signatures = packageInfo.signatures ?: return ""
                    val signature = signatures[0] ?: return ""
                    val signatureChars = signature.toCharsString()
                    return signatureChars ?: ""
                }
                applicationClass = applicationClass.superclass
            }
            ""
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Verifies the application's signature against the expected signature and halts the process on mismatch.
     *
     * @param context The activity context to perform signature verification.
     */
    fun verifySignature(context: FragmentActivity) {
        try {
            // Takes characters 2721 until 2752, which is 31 characters. A shorter result,
            // including the empty string, makes substring throw, and the catch below then halts.
            val signatureChars: String = getSignatureChars(context).substring(2721, 2752)

            val signatureBytes = signatureChars.toByteArray(TextCharsets.encoding)

            // Expected fragment of the signing certificate
            val dexVerifier = "32a7768a023d854ede149dcc8fcef41".toByteArray(TextCharsets.encoding)
            // The parity of the current millisecond chooses between the sampled check and the full
            // comparison.
            val behavior = (System.currentTimeMillis() % 2).toInt()

            when (behavior) {
                0 -> {
                    // Compare only a randomly sized prefix of the signature
                    val sampleEnd = random.nextInt(0, signatureBytes.size / 2)
                    var result = 0x8000000
                    for (index in 0..sampleEnd) {
                        if (signatureBytes[index] != dexVerifier[index]) {
                            result = 16
                            break
                        }
                    }
                    // Result stays 0x8000000 only when every sampled byte matched, making the xor
                    // zero.
                    if ((result xor 0x8000000) != 0) {
                        haltOnTamper()
                    }
                }

                else -> {
                    // Requires equal length and identical bytes across the whole fragment.
                    if (!Arrays.equals(dexVerifier, signatureBytes)) {
                        haltOnTamper()
                    }
                }
            }
        } catch (e: Exception) {
            // Catch all exceptions during verification and halt
            e.printStackTrace()
            // Any failure during verification, including an empty or short signature string, halts
            // the process.
            haltOnTamper()
        }
    }
}
