/*
 * Decorates another dialog listener for the 80% quota dialog. Every call is forwarded unchanged,
 * and clicks and true results also log an analytics event first.
 */
package app.purchase

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class QuotaListenerLogger(private val listener: UpgradeDialog.UpgradeDialogListener) : UpgradeDialog.UpgradeDialogListener {

    override fun onResult(result: Boolean) {
        // Only a true result is logged as a close, while false is forwarded without logging.
        if (result) {
            EventLogger.logEvent(
                "process",
                "a_process_quota80_close",
                AnalyticsLogger.isDebug
            )
        }
        listener.onResult(result)
    }

    override fun onClickAll() {
        listener.onClickAll()
    }

    override fun onClose() {
        listener.onClose()
    }

    override fun onClick() {
        EventLogger.logEvent("process", "a_process_quota80_click", AnalyticsLogger.isDebug)
        listener.onClick()
    }
}
