package data

import android.content.Context
import app.device.PreferenceKeys

/** Launch-related values of the app's preference file. */
class AppPrefs private constructor(val context: Context) {

    /** How many times the app went on past the launch screens; 0 on a first launch. */
    fun getOpenAppTimes(): Int = PreferenceKeys.getInstance(context).getInt("pi_open_app_times", 0)

    fun saveClickedAdTier(tier: String) = PreferenceKeys.getInstance(context).putString("ps_clicked_ad_tier", tier)

    /** The source label of a pending upgrade ("" when none). */
    fun setUpgradeLabel(label: String) = PreferenceKeys.getInstance(context).putString("ps_usl", label)

    companion object {
        @Volatile
        private var instance: AppPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): AppPrefs = instance ?: synchronized(this) {
            instance ?: AppPrefs(context.applicationContext ?: context).also { instance = it }
        }
    }
}
