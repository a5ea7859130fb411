/*
 * Hands back the preferences that PreferenceKeys' instance for the given context already holds,
 * without opening a reader of its own.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.device.PreferenceKeys

/** The app's preference file as plain SharedPreferences. */
object SharedPrefsHelper {
    @JvmField
    val provider: SharedPrefsHelper = this

    @JvmStatic
    fun getInstance(context: Context): SharedPreferences = PreferenceKeys.getInstance(context).preferences
}
