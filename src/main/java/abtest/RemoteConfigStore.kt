package abtest

import android.content.Context
import app.context.AppContextHolder

/**
 * A/B-test values of the remote config as last stored on this device (SharedPreferences
 * "remote_config"); a key with no stored value, or no context yet, gives the default.
 */
object RemoteConfigStore {
    const val PREFS = "remote_config"

    @JvmStatic
    fun getRemoteConfigABTest(key: String, defaultValue: String): String {
        val context = AppContextHolder.context ?: return defaultValue
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null) ?: defaultValue
    }
}
