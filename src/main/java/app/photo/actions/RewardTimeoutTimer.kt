/*
 * Countdown with one-second ticks that ignores each tick. On finish it logs a reward-video timeout
 * event. If the screen is still waiting for the reward ad and its dialog is showing, it stops
 * waiting and refreshes the dialog in state 1.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.os.CountDownTimer
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig

class RewardTimeoutTimer(
    millis: Long,
    private val activity: NewResultShareActivity
) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // Integer division by 1000 for the event name; for example, 5500 gives
        // rewardvideo_load_timeout_result_watermark_5.
        val remaining = RemoteConfig.instance.get().rewardLoadTimeout() / 1000
        EventLogger.logEvent(
            "rewardvideo",
            "rewardvideo_load_timeout_result_watermark_$remaining",
            AnalyticsLogger.debugEnabled
        )
        if (activity.waitingRewardAd) {
            val rewardDialog = activity.rewardDialog
            if (rewardDialog != null && rewardDialog.isShowing) {
                activity.waitingRewardAd = false
                activity.updateRewardState(1)
                activity.rewardDialog?.refresh()
            }
        }
    }
}
