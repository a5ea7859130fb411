/*
 * Gathers network-facing helpers: string encryption keyed from the app signature, the installed
 * version code and two connectivity checks. Both cipher methods derive the same key material, so
 * text from encryptString round-trips through decryptString only when the signature is the same.
 * Failures are mostly logged or printed and turned into fixed fallback values rather than thrown.
 */
package app.device

import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import logging.Logger
import security.KeyHasher
import app.security.SignatureVerifier as AppSignature
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object NetworkUtils {

    fun encryptString(context: Context, data: String): String {
        // The hash's first 16 characters become the AES key and the rest the IV; this runs outside
        // the try, so a hash shorter than 16 characters throws to the caller. CBC needs a 16-byte
        // IV, otherwise init throws and an empty string is returned.
        val appkey = KeyHasher.hash(AppSignature.get(context))
        val key = appkey.substring(0, 16)
        val iv = appkey.substring(16)

        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

            val encryptedBytes = cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8))
            // NO_WRAP keeps the Base64 output on a single line.
            val encodedBytes = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)

            return encodedBytes
        } catch (e: Exception) {
            Logger.getInstance().error(e)
        }
        return ""
    }

    fun decryptString(context: Context, text: String?): String {
        val appkey = KeyHasher.hash(AppSignature.get(context))
        val key = appkey.substring(0, 16)
        val iv = appkey.substring(16)

        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            // DEFAULT decoding also accepts the single-line output of encryptString; bad Base64, a
            // different key or broken padding all end in the empty-string return.
            val textBytes = Base64.decode(text, Base64.DEFAULT)
            val decrypted = cipher.doFinal(textBytes)

            // Uses the platform default charset, UTF-8 on Android, which matches the encoding used
            // before encryption.
            return String(decrypted)
        } catch (e: Exception) {
            Logger.getInstance().error(e)
        }
        return ""
    }

    fun getVersionCode(context: SplashActivity): Long {
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // From Android P the long code also carries the major version in its high bits; older
            // releases only have the int field. Any failure returns 0.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                info.longVersionCode
            else
                info.versionCode.toLong()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return 0
    }

    /**
     * 判断网络连接是否有
     *
     * @param context context
     */
    fun isConnected(context: Context): Boolean = isNetworkConnected(context)

    /**
     * Returns true when the manager is missing or the check throws, so only a successful query can
     * report offline; otherwise true if any known network is connected, not only the active one.
     */
    fun isNetworkConnected(context: Context): Boolean {
        try {
            val connectivityManager = (context.applicationContext
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
                ?: return true

            return connectivityManager.allNetworks.any {
                connectivityManager.getNetworkInfo(it)?.isConnected == true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Stricter than isNetworkConnected: only the active network counts, it must declare the
     * internet capability, and any failure or missing piece gives false.
     */
    fun hasActiveNetworkCapability(context: Context): Boolean = runCatching {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }.getOrDefault(false)
}
