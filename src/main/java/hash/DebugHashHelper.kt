package hash

import android.content.Context
import app.device.PreferenceKeys
import security.KeyHasher

/** The signatures the developer page shows: MD5 (hex) of a value with its suffix. */
object DebugHashHelper {
    @JvmStatic
    fun sign(input: String, suffix: String): String = KeyHasher.hash(input + suffix)

    /** Signs the value stored under [key] in the app's preferences ([fallback], else empty, when none is stored). */
    @JvmStatic
    fun signWithContext(context: Context, fallback: String?, key: String, suffix: String): String =
        sign(PreferenceKeys.get(context).getString(key, fallback ?: ""), suffix)
}
