package app.config

import android.content.Context
import android.content.SharedPreferences

/** Ad source orders set by hand for testing (none by default, so the server order applies). */
class AppConfig private constructor(private val prefs: SharedPreferences) {
    fun customNativeOrder(): String? = prefs.getString("custom_native_order", null)
    fun customRewardOrder(): String? = prefs.getString("custom_reward_order", null)

    companion object {
        @JvmStatic
        fun get(context: Context): AppConfig =
            AppConfig(context.getSharedPreferences("ad_custom_order", Context.MODE_PRIVATE))
    }
}
