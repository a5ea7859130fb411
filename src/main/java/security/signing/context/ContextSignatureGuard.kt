/*
 * Runs the same signature check as the activity variant, but accepts any Context. It compares the
 * slice at characters 1191 through 1221 against its own 31-character constant. getAppSignature
 * returns an empty string on a proxied mPM field, a missing ProApplication class or any exception.
 * verifySignature exits the process on every mismatch or exception.
 */
package security.signing.context

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

object ContextSignatureGuard {

    /**
     * A Random seeded from the current time. It is used only to pick how many leading bytes the
     * partial check compares.
     */
    val clock = Random(System.currentTimeMillis())

    fun haltProcess(): Nothing = exitProcess(0)

    @SuppressLint("PrivateApi")
    fun getAppSignature(con: Context): String {
        // 判断是否正在被劫持Hook
        try {
            val mPM = con.packageManager.javaClass.getDeclaredField("mPM")
            mPM.isAccessible = true
            // A reflection failure is printed and ignored, so the signature lookup still proceeds.
            if (Proxy.isProxyClass(mPM[con.packageManager].javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return try {
            // 先在 Application 中拿到签名
            var applicationClass: Class<*> = con.applicationContext.javaClass
            // Unlike the activity variant, there is no null check here. Reaching a class with no
            // superclass makes the !! below throw, and the outer catch turns that into an empty
            // string.
            while (applicationClass.name != "android.app.Application") {
                if (applicationClass.simpleName == "ProApplication") {
                    // Returns from the first ProApplication class found. A NameNotFoundException
                    // gives an empty string instead of continuing the walk.
                    return try {
                        val signatures =
                            con.packageManager.getPackageInfo(
                                con.packageName,
                                PackageManager.GET_SIGNATURES
                            ).signatures
                        if (signatures != null && signatures.isNotEmpty() && signatures[0] != null) {
                            signatures[0].toCharsString()
                        } else {
                            ""
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // 无法获取包信息，返回空字符串
                        ""
                    }
                } else {
                    applicationClass = applicationClass.superclass!!
                }
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    fun verifySignature(con: Context) {
        try {
            // Takes characters 1191 through 1221, 31 in all. A signature shorter than 1222
            // characters throws here, which leads to haltProcess.
            val signature = getAppSignature(con).substring(1191, 1222)
            val charsBytes = signature.toByteArray()
            val bytes2 = "7b1c5a3f5fae0cae9365071a14dbea3".toByteArray()
            // 当前时间如果为偶数时则采用部分检测，反之采用全量检测
            if (System.currentTimeMillis() % 2 == 0L) {
                // 生成一个随机数，范围为 0 到签名字节数组长度的二分之一（不含）
                val nextInt = clock.nextInt(0, charsBytes.size / 2)
                // 检测前 nextInt + 1 位的内容，出现某位不相等的情况就自动退出
                var i = 0
                // For example, if nextInt is 4, indices 0 through 4 are compared, and the first
                // differing byte exits the process.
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
