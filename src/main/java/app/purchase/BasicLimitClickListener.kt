/*
 * Logs analytics for the basic-limit upgrade dialog and forwards its click-all action to a
 * BasicLimitListener. The onResult and onClick callbacks do nothing.
 */
package app.purchase

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class BasicLimitClickListener(
    private val callback: BasicLimitListener,
    private val repo: IapUsageRepo,
    private val planType: Int
) : UpgradeDialog.UpgradeDialogListener {
    override fun onClickAll() {
        EventLogger.logEvent(
            "process",
            "a_process_basiclimit_click_all", AnalyticsLogger.isDebug
        )
        // The event name is the fixed prefix plus whatever placementName returns for planType, so
        // each click is counted once in total and once per placement.
        val sign = "a_process_basiclimit_click_" + repo.placementName(planType)


        EventLogger.logEvent("process", sign, AnalyticsLogger.isDebug)
        callback.onClickAll()
    }

    override fun onResult(result: Boolean) {
    }

    override fun onClose() {
        EventLogger.logEvent("process", "a_process_basiclimit_close", AnalyticsLogger.isDebug)
    }

    override fun onClick() {
    }
}
