/*
 * Keeps one boolean in a private preferences file: onPermissionGranted sets it, and isGranted
 * reads it, giving false until then.
 */
package i

import android.content.Context
import android.content.SharedPreferences

/** Remembers, for the older screens, that the photo permission has been granted. */
class PermissionRequester private constructor(private val prefs: SharedPreferences) {
    val isGranted: Boolean get() = prefs.getBoolean(KEY_GRANTED, false)

    fun onPermissionGranted() {
        prefs.edit().putBoolean(KEY_GRANTED, true).apply()
    }

    companion object {
        private const val KEY_GRANTED = "photo_permission_granted"

        /**
         * Each call wraps the application context's preferences anew, so every instance sees the
         * same flag.
         */
        @JvmStatic
        fun getInstance(context: Context): PermissionRequester =
            PermissionRequester(context.applicationContext.getSharedPreferences("permission_requester", Context.MODE_PRIVATE))
    }
}
