package guide

import android.content.Context
import prefs.PrefsHelper

/** Whether the example result view's filter guide was shown (kept in the app's preferences). */
class GuideConfig private constructor(@JvmField val context: Context) {
    fun setShown() {
        PrefsHelper.get(context).edit().putBoolean(KEY_GUIDE_SHOWN, true).apply()
    }

    companion object {
        const val KEY_GUIDE_SHOWN = "example_filter_guide_shown"

        fun get(context: Context): GuideConfig = GuideConfig(context.applicationContext)
    }
}
