/*
 * Closes the HD video popup. Action 4 first logs two close events, one keyed by scene mode, then
 * the controller is told, and the close callback runs.
 */
package app.gartavo

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.dialog2.ViewBinder

class HdVideoCloseAction(
    private val action: Int,
    private val scenePropMode: String,
    private val controller: GartaVoController,
    private val closeCallback: () -> Unit,
    private val loadingDialog: ViewBinder?
) : () -> Unit {
    override fun invoke() {
        if (action == 4) {
            val itemId = "a_hdvideo_still_close_" + scenePropMode
            EventLogger.logEvent("hdvideo", itemId, AnalyticsLogger.NONE)
            EventLogger.logEvent("hdvideo", "a_hdvideo_still_close_all", AnalyticsLogger.NONE)
        }
        controller.onPopClose(controller.getLoadingDialog()?.isShowing() == true)
        closeCallback()
        // Clearing only the captured dialog stops this action from removing a newer loading dialog
        // that was set after it was built.
        if (controller.getLoadingDialog() == loadingDialog) {
            controller.setLoadingDialog(null)
        }
    }
}
