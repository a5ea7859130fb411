package app.security2

import app.splash.HaltUtils
import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object SignatureGuard {
val random: Random = Random(System.currentTimeMillis())

/**
 * The return type is Nothing, so callers need no return value after this call.
 */
fun haltJvm(): Nothing {
    throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
}

fun readSignature(context: Context): String {
    // Every failure path returns this empty string, and verifySignature then halts on it.
    val value = ""

    // Give up when the package manager's internal service has been replaced by a proxy.
    try {
        val packageManager = context.packageManager
        // The field is read by reflection. If the lookup throws, the trace is printed and the
        // check continues instead of giving up.
        val declaredField = packageManager.javaClass.getDeclaredField("mPM")
        declaredField.isAccessible = true

        val field = declaredField.get(context.packageManager)
        val packageManagerClass = field.javaClass

        val isProxy = Proxy.isProxyClass(packageManagerClass)
        if (isProxy) {
            return ""
        }
    } catch (e: Exception) {
        try {
            e.printStackTrace()
        } catch (e2: Exception) {
            return ""
        }
    }

    try {
        val appContext = context.applicationContext
        var name: Class<*>? = appContext.javaClass

        // This walks up from the application class and stops at the framework Application class.
        // The signature is read only when a class named ProApplication sits in that chain.
        while (true) {
            if (name == null || name.name == "android.app.Application") {
                return ""
            }
            val simpleName = name.simpleName
            val isProApp = simpleName == "ProApplication"
            if (isProApp) {
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    // The flag 64 asks for the signing certificates. Only the first one is used.
                    val packageInfo = packageManager.getPackageInfo(packageName, 64)
                    val signatures = packageInfo.signatures ?: return value
                    val sig = signatures[0] ?: return value
                    return sig.toCharsString() ?: value
                } catch (e3: PackageManager.NameNotFoundException) {
                    break
                }
            }
            name = name.superclass
        }
        return value
    } catch (e4: Exception) {
        return ""
    }
}

// Compares a slice of the signing certificate with the expected value and halts on mismatch.
fun verifySignature(context: Context) {
    try {
        val currentSignature = readSignature(context)
        // The slice is 31 characters, indices 1234 to 1264, matching the 31-byte expected value. A
        // shorter signature throws here and leads to a halt.
        val newValue = currentSignature.substring(1234, 1265)
        val charset = Charsets.UTF_8
        val signatureBytes = newValue.toByteArray(charset)
        val expectedBytes = "bada5d7c5375a3ed0b18bb7fc2de212".toByteArray(charset)
        var flag = 0
        val now = System.currentTimeMillis()
        val remainder = now % 2L
        val isEven = remainder == 0L
        if (isEven) {
            // Only a random-length prefix is compared on this path.
            val halfLen = signatureBytes.size / 2
            var index = 0
            // With 31 bytes, halfLen is 15, so between 1 and 15 leading bytes are compared. The
            // index runs 0 to limit, inclusive.
            val limit = random.nextInt(0, halfLen)
            while (index <= limit) {
                val expectedByte = expectedBytes[index]
                val sourceByte = signatureBytes[index]
                val isNotEqual = expectedByte != sourceByte
                if (isNotEqual) {
                    flag = 1
                    break
                }
                index += 1
            }
            if (flag != 0) {
                haltJvm()
            }
        } else {
            // On odd milliseconds the full 31 bytes must match.
            val flag2 = Arrays.equals(expectedBytes, signatureBytes)
            val isNotEqual = !flag2
            if (isNotEqual) {
                haltJvm()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        haltJvm()
    }
}

fun verify(context: Context) = verifySignature(context)
}
