/*
 * Progress dialog listener that does nothing on confirm and logs a watermark-close event on
 * dismiss.
 */
package app.photo.actions

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import ui.listeners.ProgressController

class WatermarkDismissListener : ProgressController.DismissListener {

    override fun onConfirm() {
    }

    override fun onDismiss() {
        EventLogger.logEvent("process", "process_close_watermark", AnalyticsLogger.debugEnabled)
    }
}
