/*
 * Wraps one SharedPreferences file with typed reads and writes. getInstance and its many aliases
 * switch to the application context, remember it and return the single wrapper cached for
 * "photo_pref", so every caller shares one object. of(name) opens other files from the remembered
 * context, and the store-first static helpers forward to the instance methods. Writes use apply,
 * so they show in reads at once and reach disk later.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences

/** Key-value store over one SharedPreferences file; the companion's helpers take a store and a key. */
class PreferenceKeys(@JvmField val preferences: SharedPreferences) {

    fun getPreferences(): SharedPreferences = preferences
    /**
     * With the default null, an absent key yields null.
     */
    fun getString(key: String, def: String? = null): String? = preferences.getString(key, def)

    /** With a non-null default the answer is never null. */
    @JvmName("getStringOrDefault")
    fun getString(key: String, def: String): String = preferences.getString(key, def) ?: def
    /**
     * Absent keys give false, 0L and 0; a key stored under another type throws ClassCastException,
     * as SharedPreferences does.
     */
    fun getBoolean(key: String, def: Boolean = false): Boolean = preferences.getBoolean(key, def)
    fun getLong(key: String, def: Long = 0L): Long = preferences.getLong(key, def)
    fun getInt(key: String, def: Int = 0): Int = preferences.getInt(key, def)
    fun readInt(key: String, def: Int): Int = getInt(key, def)
    /** The default-first form the enhance result page reads its counters with. */
    fun getInt(def: Int, key: String): Int = getInt(key, def)
    /**
     * Putting null removes the key, as SharedPreferences defines; each put opens and applies its
     * own editor.
     */
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /** Removes the key; a failing store is ignored. */
    fun removeSafe(key: String) {
        try {
            // apply writes to disk in the background, so only exceptions raised while editing or
            // queuing reach this catch.
            preferences.edit().remove(key).apply()
        } catch (e: Exception) {
        }
    }

    companion object {
        const val PREF_NAME = "photo_pref"

        /**
         * These seven fields all hold the companion, so Java can call its methods through any of
         * these names.
         */
        @JvmField
        val DEFAULT: Companion = this
        @JvmField
        val store: Companion = this
        @JvmField
        val PrefsInstance: Companion = this
        @JvmField
        val Store: Companion = this
        @JvmField
        val StoreFactory: Companion = this
        @JvmField
        val factory: Companion = this
        @JvmField
        val provider: Companion = this

        /**
         * Volatile, so a context saved by getInstance on one thread is seen by of(name) on
         * another.
         */
        @Volatile
        private var appContext: Context? = null
        /**
         * One wrapper per file name; the map is read and written only inside named, under its own
         * lock.
         */
        private val stores = HashMap<String, PreferenceKeys>()

        @JvmStatic
        fun getInstance(context: Context): PreferenceKeys {
            // Falls back to the given context when applicationContext is null.
            val app = context.applicationContext ?: context
            // Each call overwrites the remembered context, and of(name) uses the latest one.
            appContext = app
            return named(app, PREF_NAME)
        }

        private fun named(context: Context, name: String): PreferenceKeys = synchronized(stores) {
            // The first call for a name opens the file in private mode; later calls return that
            // same wrapper, whatever context they pass.
            stores.getOrPut(name) { PreferenceKeys(context.getSharedPreferences(name, Context.MODE_PRIVATE)) }
        }

        /**
         * All these aliases return the same cached "photo_pref" store.
         */
        @JvmStatic fun get(context: Context) = getInstance(context)
        @JvmStatic fun getPrefs(context: Context) = getInstance(context)
        @JvmStatic fun getStore(context: Context) = getInstance(context)
        @JvmStatic fun prefStore(context: Context) = getInstance(context)
        @JvmStatic fun getPreferences(context: Context) = getInstance(context)
        @JvmStatic fun preferences(context: Context) = getInstance(context)
        @JvmStatic fun keyFor(context: Context) = getInstance(context)
        @JvmStatic fun forContext(context: Context) = getInstance(context)
        @JvmStatic fun prefs(context: Context) = getInstance(context)
        @JvmStatic fun getEditor(context: Context) = getInstance(context)
        @JvmStatic fun getKey(context: Context) = getInstance(context)

        /** The store over the named file, opened with the application context. */
        @JvmStatic
        fun of(name: String): PreferenceKeys =
            named(checkNotNull(appContext ?: base.AppContext.instance) { "no context yet" }, name)

        /**
         * Not cached: each call builds a fresh wrapper over the given preferences.
         */
        @JvmStatic
        fun of(preferences: SharedPreferences): PreferenceKeys = PreferenceKeys(preferences)

        @JvmStatic fun of(context: Context) = getInstance(context)
        @JvmStatic fun readInt(context: Context, key: String, def: Int) = getInstance(context).getInt(key, def)
        /**
         * factory is only used to reach getInstance, so any of the alias fields works.
         */
        @JvmStatic fun read(factory: Companion, context: Context, key: String, def: Boolean): Boolean = factory.getInstance(context).getBoolean(key, def)
        @JvmStatic fun getBoolean(store: PreferenceKeys, key: String, def: Boolean) = store.getBoolean(key, def)
        @JvmStatic fun setBoolean(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)
        @JvmStatic fun putBoolean(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)
        @JvmStatic fun put(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)
        @JvmStatic fun saveFlag(store: PreferenceKeys, key: String, value: Boolean) = store.putBoolean(key, value)
        @JvmStatic fun putLong(store: PreferenceKeys, key: String, value: Long) = store.putLong(key, value)
        @JvmStatic fun putInt(store: PreferenceKeys, key: String, value: Int) = store.putInt(key, value)
        @JvmStatic fun putString(store: PreferenceKeys, key: String, value: String?) = store.putString(key, value)
        /**
         * Same as putString, so a null code removes the key.
         */
        @JvmStatic fun saveCode(store: PreferenceKeys, key: String, code: String?) = store.putString(key, code)
    }
}
