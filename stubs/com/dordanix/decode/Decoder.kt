// Stand-in for the app's native string/asset decoder (libdecode, not available here): it reports
// that the native library is not loaded, so nothing is ever decoded.
package com.dordanix.decode

import android.content.res.AssetManager

object Decoder {
    /** Whether the native library loaded; the splash shows its blocking dialog when false. */
    @JvmField
    val a: Boolean = false

    @JvmField
    val nativeAvailable: Boolean = false

    @JvmField
    val isLoaded: Boolean = false

    /** Without the native library the input comes back as it was given, undecoded. */
    @JvmStatic
    fun decodeBytesNative(str: String?, key: String?): ByteArray = (str ?: "").toByteArray()

    /** Without the native library there is no bundled config to read. */
    @JvmStatic
    fun getAllJsonNative(assets: AssetManager, path: String): String? = null
}
