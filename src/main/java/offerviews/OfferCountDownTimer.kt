package offerviews

import android.app.Activity
import android.os.CountDownTimer

/** Runs the offer's time limit; when it runs out the offer page closes. */
class OfferCountDownTimer(private val activity: Activity, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        if (!activity.isFinishing) activity.finish()
    }
}
