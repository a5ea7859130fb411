/*
 * A CountDownTimer ticking once per second that writes the remaining hours, minutes and seconds as
 * two-digit fields into the half-off screen, and calls `resetCountdown` when it finishes.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapHalfOffActivity
import android.os.CountDownTimer
import java.util.Locale

class HalfOffCountdownTimer(millisInFuture: Long, val activity: IapHalfOffActivity) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        val DEFAULT_FLAG = IapHalfOffActivity.DEFAULT_FLAG
        activity.resetCountdown()
    }

    override fun onTick(millisUntilFinished: Long) {
        // For example, 3,725,000 ms gives 1 hour, a remainder of 125,000 ms, 2 minutes and 5
        // seconds, shown as "01", "02" and "05". Hours do not wrap at 24, and values above 99 show
        // three digits. Locale.US keeps the digits in ASCII.
        val hours = millisUntilFinished / 3600000
        val remainder = millisUntilFinished % 3600000
        val minutes = remainder / 60000
        val seconds = ((millisUntilFinished % 3600000) % 60000 / 1000).toInt()
        val DEFAULT_FLAG = IapHalfOffActivity.DEFAULT_FLAG
        (activity.hourTextView)?.text = String.format(Locale.US, "%02d", hours)
        (activity.minuteTextView)?.text = String.format(Locale.US, "%02d", minutes)
        (activity.secondTextView)?.text = String.format(Locale.US, "%02d", seconds)
    }
}
