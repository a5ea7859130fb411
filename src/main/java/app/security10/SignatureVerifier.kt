package app.security10

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.splash.HaltUtils
import java.lang.reflect.Proxy
import kotlin.random.Random

/**
 * Package signature verification for anti-tamper protection.
 */
object SignatureVerifier {
    /** PRNG seeded with the current time, used to pick how many bytes are compared. */
    @JvmField
    val random = Random(System.currentTimeMillis())

    fun haltProcess(): Nothing = throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")

    /**
     * Obtains the signing certificate of the host package as a hex string.
     * Returns an empty string when the package manager is proxied, when no
     * ProApplication class is found in the application's class hierarchy, or on error.
     */
    fun getAppSignature(activity: BaseActivity): String {
        try {
            val mPM = activity.getPackageManager().javaClass.getDeclaredField("mPM")
            mPM.setAccessible(true)
            // A proxied package manager makes this return "", which then fails the slice check in
            // verifySignature.
            if (Proxy.isProxyClass(mPM.get(activity.getPackageManager()).javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var superclass = activity.getApplicationContext().javaClass as Class<*>?
            while (superclass != null && superclass.name != "android.app.Application") {
                // Only a class named ProApplication, found below android.app.Application, yields a
                // signature; any other hierarchy returns "".
                superclass = if (superclass.simpleName != "ProApplication") {
                    superclass.superclass
                } else {
                    // Flag 64 requests signatures; only the first certificate is used.
                    return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 64).signatures?.get(0)?.toCharsString() ?: ""
                }
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Signature check:
     *  - Extracts a slice of the runtime signature
     *  - Compares it (fully, or a random-length prefix) against the embedded expected slice
     *  - On any exception or mismatch triggers [haltProcess]
     */
    fun verifySignature(context: BaseActivity) {
        try {
            val actualSignature = getAppSignature(context)
            // The compared slice is characters 740 to 770 (31 characters); a shorter signature
            // throws, and the catch below halts.
            val actualSlice = actualSignature.substring(740, 771).toByteArray(Charsets.UTF_8)

            // Even milliseconds check a random-length prefix of the slice; odd ones compare the
            // whole slice.
            if (System.currentTimeMillis() % 2 == 0L) { // Randomly choose verification branch
                val actualBytes = actualSlice
                val expectedBytes = "25ca2be9d1e073a454cd2f56109ac3f".toByteArray(Charsets.UTF_8)
                val length = actualBytes.size / 2
                // With a 31-byte slice, length is 15, so rnd is 0..14 and between 1 and 15 leading
                // bytes are compared.
                val rnd = random.nextInt(0, length.toInt())
                var resultMask = 0x0800_0000
                var i = 0
                while (i <= rnd) {
                    if (actualBytes[i] != expectedBytes[i]) {
                        resultMask = 0x0000_0010
                        break
                    }
                    i++
                }
                // The mask is zero after this xor only if no compared byte differed; a mismatch
                // leaves 0x0800_0010.
                resultMask = resultMask xor 0x0800_0000
                if (resultMask != 0) haltProcess()
            } else {
                val expected = "25ca2be9d1e073a454cd2f56109ac3f".toByteArray()
                if (!expected.contentEquals(actualSlice)) {
                    haltProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }
}
