/*
 * Wraps a PreferenceKeys: each get, getInstance or forContext call builds a new PrefStore around
 * the cached store for the context. The wrappers hold no state of their own, so all of them see
 * the same values.
 */
package app.device

import android.content.Context

/** The app's preference file ([PreferenceKeys]) with non-null string reads, as app.device calls it. */
class PrefStore private constructor(private val keys: PreferenceKeys) {
    /**
     * A null answer from the store falls back to def.
     */
    fun getString(key: String, def: String): String = keys.getString(key, def) ?: def
    fun putString(key: String, value: String) = keys.putString(key, value)
    fun getLong(key: String, def: Long): Long = keys.getLong(key, def)
    fun putLong(key: String, value: Long) = keys.putLong(key, value)
    fun getInt(key: String, def: Int): Int = keys.getInt(key, def)
    fun putInt(key: String, value: Int) = keys.putInt(key, value)
    fun putBoolean(key: String, value: Boolean) = keys.putBoolean(key, value)

    companion object {
        // The companion itself, so Java can write PrefStore.instance.get(context).
        @JvmField
        val instance: Companion = this

        // Cheap to call repeatedly, since PreferenceKeys.getInstance returns one cached store per
        // file.
        @JvmStatic
        fun get(context: Context): PrefStore = PrefStore(PreferenceKeys.getInstance(context))

        @JvmStatic
        fun getInstance(context: Context): PrefStore = get(context)

        @JvmStatic
        fun forContext(context: Context): PrefStore = get(context)

        // Same as putLong; both write through apply.
        @JvmStatic
        fun setLong(store: PrefStore, key: String, value: Long) = store.putLong(key, value)

        /** The writes in static call form: PrefStore.putInt(PrefStore.getInstance(context), key, value). */
        @JvmStatic
        fun putInt(store: PrefStore, key: String, value: Int) = store.putInt(key, value)

        @JvmStatic
        fun putLong(store: PrefStore, key: String, value: Long) = store.putLong(key, value)

        @JvmStatic
        fun putBoolean(store: PrefStore, key: String, value: Boolean) = store.putBoolean(key, value)
    }
}
