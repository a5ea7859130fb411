package app.quota

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.purchase.UpgradeDialog

/** Logs the clicks and the close of the quota limit dialog; nothing else follows from them. */
class QuotaListener : UpgradeDialog.UpgradeDialogListener {
    override fun onClickAll() {
        EventLogger.logEvent("process", "a_process_quotalimit_click", AnalyticsLogger.isDebug)
    }

    override fun onResult(result: Boolean) {
    }

    override fun onClose() {
        EventLogger.logEvent("process", "a_process_quotalimit_close", AnalyticsLogger.isDebug)
    }

    override fun onClick() {
        onClickAll()
    }
}
