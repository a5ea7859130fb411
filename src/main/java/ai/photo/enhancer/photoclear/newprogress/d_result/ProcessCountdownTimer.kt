/*
 * Times out a reward-video load with a countdown that ticks each second but does nothing until it
 * finishes. It then logs a timeout event. If a result is still awaiting unlock, it moves the first
 * showing dialog into its next state; with none showing, it opens sharing and closes the save and
 * back-confirm dialogs. The extension members at the end only rename activity members for this
 * timer.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import app.analytics.EventLogger
import android.os.CountDownTimer
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig

class ProcessCountdownTimer(
    durationMillis: Long,
    private val activity: AiPortraitResultActivity
) :
    CountDownTimer(durationMillis, 1000) {
    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        // Example: viewMode 4 with a timeout of 8000 ms logs
        // rewardvideo_load_timeout_view_watermark_8; other modes use view instead.
        EventLogger.logEvent(
            "rewardvideo",
            "rewardvideo_load_timeout_${if (activity.viewMode == 4) "view_watermark" else "view"}_${
                RemoteConfig.instance.getRewardLoadTimeoutMs() / 1000
            }",
            AnalyticsLogger.context
        )
        if (activity.hasPendingResult) {
            // Dialogs are checked in order, and only the first one showing is handled because each
            // branch returns.
            if (activity.progressDialog?.isShowing == true) {
                activity.showWatermarkDialog(1, isUnlockDialog = false)
                activity.progressDialog?.showResultState()
                return
            }
            if (activity.stencilDialog?.isShowing == true) {
                activity.showWatermarkDialog(1, isUnlockDialog = false)
                activity.stencilDialog?.showResultState()
                return
            }
            if (activity.sharedDialog?.isShown == true) {
                activity.showWatermarkDialog(1, isUnlockDialog = true)
                activity.sharedDialog?.showProcessingState()
                return
            }
            activity.saveResult()
            activity.dismissSaveDialog(false)
            activity.dismissFaceDialog()
        }
    }
}

// The timer's names for the page state it reads.
internal val AiPortraitResultActivity.viewMode: Int get() = rewardScene
internal var AiPortraitResultActivity.hasPendingResult: Boolean
    get() = awaitingUnlock
    set(value) {
        awaitingUnlock = value
    }
internal fun AiPortraitResultActivity.showWatermarkDialog(type: Int, isUnlockDialog: Boolean) = showProcessError(type, isUnlockDialog)
internal fun AiPortraitResultActivity.saveResult() = openShare()
internal fun AiPortraitResultActivity.dismissSaveDialog(keepShowing: Boolean) = updateSaveDialog(keepShowing)
internal fun AiPortraitResultActivity.dismissFaceDialog() = dismissBackConfirmDialog()
