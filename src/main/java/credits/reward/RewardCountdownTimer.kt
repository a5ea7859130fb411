/*
 * Gives an ad load a time limit: if the helper is still loading when it ends, it logs a timeout,
 * clears loading and shows dialog 5.
 */
package credits.reward

import app.analytics.EventLogger
import android.os.CountDownTimer

class RewardCountdownTimer(
    millis: Long,
    val helper: CreditsAdRewardHelper,
) : CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (!helper.isVideoLoading) return
        EventLogger.logEvent("rewardvideo", "rewardvideo_editor_load_timeout") {}
        helper.isVideoLoading = false
        helper.updateViews()
        helper.showRewardDialog(5)
    }
}
