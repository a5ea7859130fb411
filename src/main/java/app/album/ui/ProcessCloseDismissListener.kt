/*
 * Logs the process_close_video_img analytics event each time the progress dialog is dismissed;
 * showing it does nothing.
 */
package app.album.ui

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import ui.listeners.ProgressController

class ProcessCloseDismissListener : ProgressController.DismissListener {

    override fun onShow() {
    }

    override fun onDismiss() {
        EventLogger.logEvent("process", "process_close_video_img", AnalyticsLogger.debugEnabled)
    }
}
