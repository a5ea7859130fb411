package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.os.CountDownTimer

/** How long the page waits for the rewarded ad; when it runs out the load counts as failed. */
class RewardCountdown(millis: Long, private val activity: NewResultShowActivity) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() = activity.onRewardAdLoadFinished(false)
}
