package app.device

import android.content.Context

/** The app's preference file ([PreferenceKeys]) in the form some screens call it. */
object PreferenceStore {
    @JvmStatic
    fun getInstance(context: Context): PreferenceKeys = PreferenceKeys.getInstance(context)

    @JvmStatic
    fun putBoolean(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)

    @JvmStatic
    fun putBoolData(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)
}
