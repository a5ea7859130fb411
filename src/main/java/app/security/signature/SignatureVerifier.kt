/*
 * Checks that the running app carries the expected signing signature and ends the process if it
 * does not. readAppSignature returns an empty string when the package manager's internal mPM
 * object is a dynamic proxy. Otherwise it walks the application class hierarchy up to
 * android.app.Application and reads the first signature only if a class named ProApplication lies
 * on that path. verifySignature takes a fixed 31-character slice of that text and compares it with
 * a stored value. It exits on a mismatch or on any exception.
 */
package app.security.signature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {

    /**
     * Seeded from the start time; it picks how many leading bytes the partial comparison checks.
     */
    val launchStamp: Random = Random(System.currentTimeMillis())

    fun forceExit() {
        exitProcess(0)
    }

    // 读取签名
    fun readAppSignature(context: Context): String {
        try {
            val mPm = context.packageManager
            // Any failure in this reflection step is printed and ignored, and the class walk below
            // still runs.
            val field = mPm::class.java.getDeclaredField("mPM")
            field.isAccessible = true
            val lia = field.get(context.packageManager)
            if (Proxy.isProxyClass(lia::class.java)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            var clazz: Class<*> = context.applicationContext::class.java
            while (clazz.name != "android.app.Application") {
                if (clazz.simpleName == "ProApplication") {
                    try {
                        val packageInfo: PackageInfo = context.packageManager
                            .getPackageInfo(
                                context.packageName,
                                PackageManager.GET_SIGNATURES
                            )
                        if (packageInfo.signatures != null && packageInfo.signatures[0] != null) {
                            val signature: Signature = packageInfo.signatures[0] ?: return ""
                            return signature.toCharsString() ?: return ""
                        }
                        return ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        return ""
                    }
                }
                // A class with no superclass before android.app.Application is reached also yields
                // an empty string.
                clazz = clazz.superclass ?: return ""
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }



    // 对比签名值，不同则退出App
    fun verifySignature(context: Context) {
        try {
            // A signature shorter than 2467 characters, including the empty string, makes
            // substring throw. The catch below then exits the process.
            val correctSign = readAppSignature(context).substring(2436, 2467)
            val sign1 = correctSign.toByteArray(Charsets.UTF_8)
            val sign2 = "ef0fe6149a5b0f2660c065ae19f6085".toByteArray()


            // Time parity chooses the check. For a 31-byte slice, upper is 15 and limit falls in
            // 0..14, so the loop compares bytes 0 through limit inclusive.
            if ((System.currentTimeMillis() % 2L).toInt() == 0) {
                // 分段对比
                val upper = sign1.size / 2
                var mismatch = 0
                var i = 0
                val limit = launchStamp.nextInt(0, upper)
                while (i <= limit) {
                    if (sign1[i] != sign2[i]) {
                        mismatch = 1
                        break
                    }
                    i++
                }
                if (mismatch != 0) {
                    forceExit()
                }
            } else {
                // 整体对比
                if (!sign2.contentEquals(sign1)) {
                    forceExit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            forceExit()
        }
    }



}
