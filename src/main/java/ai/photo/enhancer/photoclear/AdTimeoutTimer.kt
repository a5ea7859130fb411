package ai.photo.enhancer.photoclear

import android.os.CountDownTimer

/** Gives the rewarded ad [timeout] ms to load, then tells [listener] the time is up. */
class AdTimeoutTimer(timeout: Long, private val listener: RewardDialogListener) : CountDownTimer(timeout, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() = listener.onAdTimerFinished()
}
