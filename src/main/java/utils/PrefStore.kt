package utils

import android.content.Context
import app.device.PreferenceKeys

/** Access to the app's preference file ([PreferenceKeys]) in the form the screens call it. */
object PrefStore {
    @JvmField
    val provider = PreferenceKeys.provider

    @JvmStatic
    fun get(context: Context): PreferenceKeys = PreferenceKeys.getInstance(context)

    @JvmStatic
    fun putLong(store: PreferenceKeys, key: String, value: Long) = store.putLong(key, value)

    @JvmStatic
    fun putBoolean(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)

    @JvmStatic
    fun putInt(store: PreferenceKeys, key: String, value: Int) = store.putInt(key, value)
}
