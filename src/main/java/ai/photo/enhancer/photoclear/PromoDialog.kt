/*
 * An alert dialog offering a time-limited purchase, built only through create: the buy button goes
 * to the listener. startCountdown writes the remaining minutes and seconds into the message each
 * second and dismisses the dialog when fifteen minutes run out. Every dismissal cancels the timer
 * and then tells the listener.
 */
package ai.photo.enhancer.photoclear

import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import androidx.appcompat.app.AlertDialog

/** The result editor's time-limited offer ([type] 500 counts down): buy, or dismiss. */
class PromoDialog private constructor(activity: Activity, val type: Int, private val listener: Listener) : AlertDialog(activity) {
    interface Listener {
        fun onBuy()
        fun onDismiss()
    }

    private var timer: CountDownTimer? = null

    init {
        setTitle(R.string.p15e_promo_title)
        setMessage("")
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.p15e_promo_buy)) { _, _ -> listener.onBuy() }
        setOnDismissListener {
            timer?.cancel()
            listener.onDismiss()
        }
    }

    fun startCountdown() {
        // Cancelling first stops a second call from leaving two timers that both write the
        // message.
        timer?.cancel()
        timer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // With 125000 ms left, seconds is 125, which shows as 2 minutes and 5 seconds.
                val seconds = (millisUntilFinished / 1000L).toInt()
                setMessage(context.getString(R.string.p15e_countdown, seconds / 60, seconds % 60))
            }

            override fun onFinish() = dismiss()
        }.start()
    }

    companion object {
        const val COUNTDOWN_MILLIS = 15 * 60 * 1000L
        fun create(activity: Activity, type: Int, listener: Listener): PromoDialog = PromoDialog(activity, type, listener)
    }
}
