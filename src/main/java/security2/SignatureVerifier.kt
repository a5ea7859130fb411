/*
 * Checks the app's signing certificate at runtime and ends the process when it does not match.
 * getAppSignature returns an empty string when the package manager's inner object is a proxy, or
 * when the application class does not extend a class named ProApplication. verifySignature
 * compares a fixed slice of the signature text with a stored value.
 */
package security2

import android.content.Context
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random
import kotlin.system.exitProcess

object SignatureVerifier {
    @JvmName("verifyContext")
    fun verifySignature(context: Context) = context.verifySignature()

val launchTime = Random(System.currentTimeMillis())

fun haltProcess(): Nothing = exitProcess(0)

/**
 * 获取当前 App 的签名
 */
fun Context.getAppSignature(): String {
    try {
        // PackageManager 被代理替换时不读取签名
        val pmField = packageManager.javaClass.getDeclaredField("mPM")
        pmField.isAccessible = true
        val pmProxy = pmField.get(packageManager)
        if (Proxy.isProxyClass(pmProxy.javaClass)) {
            return ""
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // 仅当 Application 继承自 ProApplication 时才读取签名
    try {
        var clazz: Class<*>? = applicationContext.javaClass
        // Walks up the application's class chain, stopping at android.app.Application.
        while (clazz != null && clazz.name != "android.app.Application") {
            if (clazz.simpleName == "ProApplication") {
                try {
                    val packageInfo = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    return packageInfo.signatures?.get(0)?.toCharsString().orEmpty()
                } catch (e: PackageManager.NameNotFoundException) {
                    return ""
                }
            }
            clazz = clazz.superclass
        }
    } catch (e: Exception) {
        return ""
    }
    return ""
}

/**
 * 检验签名是否正确
 */
internal fun Context.verifySignature() {
    try {
        val fakeSig = getAppSignature()
        // A signature shorter than 2526 characters, the empty result included, makes substring
        // throw; the catch below then halts as well.
        val realSig = fakeSig.substring(2495, 2526)
        val arr1 = realSig.toByteArray()
        val arr2 = "610e98ce3340a3cc5d476122358ce68".toByteArray()
        val result = Arrays.equals(arr2, arr1)
        if (!result) {
            haltProcess()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        haltProcess()
    }
}
}
