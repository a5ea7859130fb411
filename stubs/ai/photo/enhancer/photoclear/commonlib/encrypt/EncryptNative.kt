// Stand-in for the app's native crypto library (libencrypt, JNI; the .so can't be had here): without
// it no hidden key or string is recovered, so decryptString gives "" and xorEncrypt its input.
package ai.photo.enhancer.photoclear.commonlib.encrypt

import android.content.Context

object EncryptNative {
    @JvmStatic
    fun decryptString(context: Context, encrypted: String): String = ""

    @JvmStatic
    fun xorEncrypt(input: String, key: String): String = input
}
