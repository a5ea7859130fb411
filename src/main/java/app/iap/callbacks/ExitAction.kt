package app.iap.callbacks

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/** Logs that the renewal page's exit offer was shown. */
class ExitAction : () -> Unit {
    override fun invoke() {
        EventLogger.logEvent("iap", "a_iap_renewalback_show", AnalyticsLogger.isDpEnabled)
    }
}
