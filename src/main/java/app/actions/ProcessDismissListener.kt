/*
 * Logs a process-close event when the progress UI is dismissed. Showing it does nothing.
 */
package app.actions

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import ui.listeners.ProgressController

class ProcessDismissListener : ProgressController.DismissListener {
    override fun onShow() {

    }

    override fun onDismiss() {
        val s = "process_close_avatar_img"
        EventLogger.logEvent("process", s, AnalyticsLogger.debugEnabled)
    }
}
