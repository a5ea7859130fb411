package device

import android.content.Context
import app.device.PreferenceKeys

/** The app's preference store, under the name the guide screens use. */
class Preferences private constructor(val keys: PreferenceKeys) {
    companion object {
        fun getInstance(context: Context): Preferences = Preferences(PreferenceKeys.getInstance(context))

        fun putBoolean(preferences: Preferences, key: String, value: Boolean) = preferences.keys.putBoolean(key, value)
    }
}
