/*
 * Logs which close event applies when leaving the video result screen, but only while the
 * activity's downloadPath is null.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class BackCloseTracker(
    private val activity: BaseAiVideoResultActivity,
    private val viewData: Any? = null,
) : () -> Unit {
    override fun invoke() {
        if (activity.downloadPath == null) {
            // A null viewData logs the back-close event, and any non-null value logs the
            // confirm-close event.
            if (viewData == null) {
                EventLogger.logEvent("video", "a_video_view_back_close", AnalyticsLogger)
            } else {
                EventLogger.logEvent("video", "a_video_view_confirm_close", AnalyticsLogger)
            }
        }
    }
}
