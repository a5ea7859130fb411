/*
 * Dismiss listener for a progress controller that does nothing when shown and, on dismissal, logs
 * a process_close event tagged with the given suffix.
 */
package ai.photo.enhancer.photoclear.newprogress.b_preview

import app.analytics.EventLogger
import config.EventScope as LogOptions
import ui.listeners.ProgressController

internal class ProcessCloseCallback(private val suffix: String) : ProgressController.DismissListener {
    override fun onShow() = Unit
    override fun onDismiss() {
        EventLogger.logContent("process", "process_close_$suffix", LogOptions.DEFAULT)
    }
}
