/*
 * Checks at runtime that the app's signing certificate matches an embedded value, and ends the
 * process if it does not. getAppSignature returns the first certificate via toCharsString. It
 * returns an empty string instead when the package manager's inner mPM field holds a dynamic
 * proxy, or when no class named ProApplication is found in the application class's superclass
 * chain. verifySignature compares a fixed 31-character slice of that string with a constant, using
 * either a random-length prefix or the full slice. Every mismatch and every exception in
 * verifySignature exits the process.
 */
package security.signing.activity

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureGuard {
    /**
     * Seeded from the clock so that the length of the partial check changes from run to run.
     */
    val random = Random(System.currentTimeMillis())

    /**
     * Ends the process with status 0. The Nothing return type lets callers treat each call as an
     * end point.
     */
    fun haltProcess(): Nothing = exitProcess(0)

    fun getAppSignature(context: BaseActivity): String {
        try {
            val mPMField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPMField.isAccessible = true
            // If the reflective lookup throws, the exception is printed and the certificate lookup
            // below still runs.
            if (Proxy.isProxyClass(mPMField[context.packageManager].javaClass)) {
                return ""
            }
        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
        return try {
            var clazz: Class<*>? = context.applicationContext.javaClass
            // Walks up the superclass chain and stops at android.app.Application or at the root.
            // Only a class whose simple name is ProApplication triggers the package lookup.
            while (clazz != null && clazz.name != "android.app.Application") {
                if (clazz.simpleName == "ProApplication") {
                    try {
                        val signatures =
                            context.packageManager.getPackageInfo(
                                context.packageName, PackageManager.GET_SIGNATURES
                            ).signatures
                        return if (signatures != null && signatures.isNotEmpty() && signatures
                            [0] != null
                        ) {
                            signatures[0].toCharsString() ?: ""
                        } else ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        // A missing package leaves the loop, and the method falls through to the
                        // empty result.
                        break
                    }
                }
                clazz = clazz.superclass
            }
            ""
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    fun verifySignature(context: BaseActivity) {
        try {
            // Takes characters 33 through 63, 31 in all. An empty or shorter signature throws
            // here, and the catch below halts.
            val signature = getAppSignature(context).substring(33, 64)
            val charsBytes = signature.toByteArray()
            val bytes2 = "dbff4901d00eae5b03cab3677736fbd".toByteArray()
            // 当前时间如果为偶数时则采用部分检测，反之采用全量检测
            if (System.currentTimeMillis() % 2 == 0L) {
                // 生成一个随机数，范围为 0 到签名字节数组长度的二分之一（不含）
                val nextInt = random.nextInt(0, charsBytes.size / 2)
                // 检测前 nextInt + 1 位的内容，出现某位不相等的情况就自动退出
                var i = 0
                // With 31 bytes, size / 2 is 15, so nextInt lies in 0..14 and between 1 and 15
                // leading bytes are compared.
                while (i <= nextInt) {
                    if (charsBytes[i] != bytes2[i]) {
                        haltProcess()
                    }
                    i++
                }
            } else {
                if (!bytes2.contentEquals(charsBytes)) {
                    haltProcess()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }
}
