package l

import android.content.Context
import app.device.PreferenceKeys

/** The result share page's counters: whether the survey replaces the comment card, and exits. */
class SubscriptionManager private constructor(private val context: Context) {

    /** The debug result page's subscription test: the store's subscribed state (refresh as written; unused). */
    fun isSubscribed(refresh: Boolean): Boolean = app.iap.IapRepo.getInstance(context).isSubscribed()

    fun isSurveyEnabled(): Boolean = PreferenceKeys.get(context).getBoolean(KEY_SURVEY, false)

    /** Counts a back exit from the page. */
    fun recordExit() {
        val store = PreferenceKeys.get(context)
        store.putInt(KEY_EXITS, store.getInt(KEY_EXITS, 0) + 1)
    }

    class Holder {
        fun get(context: Context): SubscriptionManager = SubscriptionManager(context.applicationContext ?: context)
    }

    companion object {
        const val KEY_SURVEY = "rs_survey_enabled"
        const val KEY_EXITS = "rs_exit_count"

        @JvmField
        val instance = Holder()
    }
}
