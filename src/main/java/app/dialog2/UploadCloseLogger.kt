/*
 * A no-argument function object that logs close events for the HD video tip. HdVideoTipLauncher
 * sets it as the dialog's dismiss action, passing the same mode and source suffix it used when
 * logging the show events.
 */
package app.dialog2

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class UploadCloseLogger constructor(
    private val mode: Int, private val suffix: String
) : () -> Unit {
    override fun invoke() {
        // Mode 3 logs one event. Modes 1 and 2 each log four names that mirror their show events
        // with "close" in place of "show". Any other mode logs nothing.
        when (mode) {
            3 -> EventLogger.logEvent(
                "hdvideo", "a_hdvideo_abnormal_close", AnalyticsLogger.isDebugMode
            )

            2 -> {
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_large_$suffix")
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_all_$suffix")
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_large_all")
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_all_all")
            }

            1 -> {
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_long_$suffix")
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_all_$suffix")
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_long_all")
                AnalyticsLogger.logHdVideo("a_hdvideo_upload_close_all_all")
            }
        }
    }
}
