package adconfig

import abtest.RemoteConfigStore
import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * Ad settings as the remote config last stored them on this device: the ad source order JSON
 * (key "ad_order_config", one order string per placement), per-config numbers, and the words that
 * keep an ad's text from being shown. With nothing stored, the built-in orders apply.
 */
object AdConfigStore {
    private const val ORDER_CONFIG = "ad_order_config"
    private const val FILTER_WORDS = "ad_filter_words"

    /** The ad module's own preference file. */
    @JvmStatic
    fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE)

    @JvmStatic
    fun getRemoteConfigABTest(key: String, defaultValue: String): String = RemoteConfigStore.getRemoteConfigABTest(key, defaultValue)

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = getRemoteConfigABTest(key, defaultValue)

    /** A value from the given common-config JSON when it has one, else the remote value. */
    @JvmStatic
    fun getCommonRemoteConfigString(context: Context?, commonConfig: String?, key: String): String {
        if (!commonConfig.isNullOrEmpty()) {
            runCatching { JSONObject(commonConfig) }.getOrNull()?.let { if (it.has(key)) return it.optString(key) }
        }
        return getRemoteConfigABTest(key, "")
    }

    @JvmStatic
    fun getInt(context: Context?, commonConfig: String?, key: String, defaultValue: Int): Int =
        getCommonRemoteConfigString(context, commonConfig, key).toIntOrNull() ?: defaultValue

    /** The whole order JSON, "" when none is stored. */
    @JvmStatic
    fun getOrderConfig(context: Context?): String = getRemoteConfigABTest(ORDER_CONFIG, "")

    @JvmStatic
    fun getOrderJson(context: Context?): String = getOrderConfig(context)

    /** The order string stored for one placement key, "" when there is none. */
    @JvmStatic
    fun getOrder(context: Context?, key: String): String =
        runCatching { JSONObject(getOrderConfig(context)).optString(key, "") }.getOrDefault("")

    @JvmStatic
    fun getServerOrder(context: Context?, key: String): String = getOrder(context, key)

    /** True when the text holds one of the stored filter words (comma separated). */
    @JvmStatic
    fun isFiltered(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false
        return getRemoteConfigABTest(FILTER_WORDS, "").split(',').map { it.trim() }
            .any { it.isNotEmpty() && text.contains(it, ignoreCase = true) }
    }

    @JvmStatic
    fun isTextBlocked(text: String?): Boolean = isFiltered(text)

    @JvmStatic
    fun isBlocked(text: String?): Boolean = isFiltered(text)
}
