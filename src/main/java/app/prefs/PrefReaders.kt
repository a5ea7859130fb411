package app.prefs

import android.content.Context
import app.device.PreferenceKeys

// Reads a stored value from the app's preference file, given the store's companion.
object PrefReaders {
    fun readInt(keys: PreferenceKeys.Companion, context: Context, key: String, def: Int): Int =
        keys.getPrefs(context).getInt(key, def)
}
