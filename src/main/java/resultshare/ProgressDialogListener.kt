package resultshare

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import ui.listeners.ProgressController

/** The share page's watermark error dialog: closing it is logged; its button only closes it. */
class ProgressDialogListener : ProgressController.DismissListener {
    override fun onDismiss() {
        EventLogger.logEvent("process", "process_close_watermark", AnalyticsLogger.debugEnabled)
    }
}
