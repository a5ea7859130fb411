/*
 * Handles the retry dialog. A retry logs an event, runs the activity's purchase verification again
 * for the stored task id and price with the flag set to true, and shows the progress view. Closing
 * only logs an event.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.RetryDialog
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class RetryClickListener(
    private val activity: AiVideoListActivity,
    private val taskId: String,
    private val originalPrice: String
) : RetryDialog.RetryListener {

    override fun onRetry() {
        EventLogger.logEvent("video", "a_video_retry_click", AnalyticsLogger.context)
        activity.verifyPurchase(taskId, originalPrice, true)
        activity.progressView?.visibility = View.VISIBLE
    }

    /**
     * Closing starts no verification and leaves the progress view unchanged.
     */
    override fun onClose() {
        EventLogger.logEvent("video", "a_video_retry_close", AnalyticsLogger.context)
    }
}
