package c

import android.content.Context
import android.content.SharedPreferences

/** The user's answer to the older screens' privacy prompt, kept in the app's preferences. */
class PrivacySettings private constructor(private val prefs: SharedPreferences) {
    /** Null until the prompt has been answered. */
    var agreed: Boolean?
        get() = if (prefs.contains(KEY_AGREED)) prefs.getBoolean(KEY_AGREED, false) else null
        set(value) {
            val edit = prefs.edit()
            if (value == null) edit.remove(KEY_AGREED) else edit.putBoolean(KEY_AGREED, value)
            edit.apply()
        }

    companion object {
        private const val KEY_AGREED = "privacy_agreed"

        @JvmStatic
        fun getInstance(context: Context): PrivacySettings =
            PrivacySettings(context.applicationContext.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE))
    }
}
