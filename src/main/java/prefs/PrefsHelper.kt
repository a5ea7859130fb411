/*
 * Hands out the app's default SharedPreferences file, which only this app can open.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's default preferences file. */
object PrefsHelper {
    /**
     * File name is the package name plus "_preferences".
     */
    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
