/*
 * Reads the app's first signing certificate as a char string, compares a slice of it with an
 * embedded fragment, and ends the process through HaltUtils on a mismatch or any exception.
 * getSignatureChars returns an empty string when the package manager's mPM field holds a dynamic
 * proxy, or when no class named ProApplication is in the application class chain. An empty string
 * makes the substring in verifySignature throw, and that halts the process too. The short members
 * at the top only forward to these methods.
 */
package app.guard

import app.random.RandomFactory
import app.splash.HaltUtils
import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy

object SignatureGuard {

    /**
     * Seeded with the current time and used to pick how many bytes the partial check compares.
     */
    val seed = RandomFactory.create(System.currentTimeMillis())
    // Other forms its callers use.
    val random get() = seed
    fun fail(): Nothing = haltProcess()
    fun signature(context: Context) = getSignatureChars(context)
    fun validateAppSignature(context: Context) = verifySignature(context)


    fun haltProcess(): Nothing {
        // Throws whatever HaltUtils.haltProcess returns, with status 0, so callers never continue.
        throw HaltUtils.haltProcess(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    // 生成一个获取签名字符串的函数
    fun getSignatureChars(context: Context): String {
        try {
            // 首先，检查 context.packageManager 的类名或其方法，看是否被其他对象代理
            val mPmField = context.packageManager.javaClass.getDeclaredField("mPM")
            mPmField.isAccessible = true
            val mPm = mPmField.get(context.packageManager)
            if (Proxy.isProxyClass(mPm.javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return try {
            var clazz: Class<*>? = context.applicationContext.javaClass
            // 只有 Application 的继承链中存在 ProApplication 时才读取签名
            while (clazz != null && clazz.name != "android.app.Application") {
                if (clazz.simpleName == "ProApplication") {
                    return try {
                        val signature = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
                        val s = signature?.get(0)
                        s?.toCharsString() ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        ""
                    }
                }
                clazz = clazz.superclass
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    fun verifySignature(context: Context) {
        try {
            // substring(1988, 2019) takes 31 characters, the length of the fragment below; a
            // shorter string throws and reaches the halting catch.
            val originalChars = getSignatureChars(context)
                .substring(1988, 2019)
                .toByteArray()
            // 原始签名片段
            val originalKey = "1687c02d0ba5cb21577b17aa53093f2".toByteArray()
            // The parity of the current time chooses between the partial and the full check.
            val tunedAgainst:Boolean = System.currentTimeMillis()%2 == 0L

            // 随机只比较前面一部分字节，否则比较全部字节
            if (tunedAgainst){
                // n keeps bit 27 (134217728) only if the bytes at indexes 0 through r all match,
                // and becomes 16 on the first mismatch. n.inv() and 134217728 is nonzero only when
                // that bit is cleared, which halts the process.
                var n = 134217728
                val r :Int = seed.nextInt(0,originalChars.size / 2)
                for (i in 0..r) {
                    if (originalChars[i] != originalKey[i]) {
                        n = 16
                        break
                    }
                }
                if ((n.inv() and 134217728) != 0){
                    haltProcess()
                }
            }else{
            // Byte-for-byte comparison of the full 31-byte fragment.
            if (!java.util.Arrays.equals(originalKey, originalChars)) {
                haltProcess()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            haltProcess()
        }
    }




}
