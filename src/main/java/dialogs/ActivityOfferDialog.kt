/*
 * Shows a time-limited offer sheet on the result page with only the claim choice visible.
 * startCountdown runs a 15-minute timer in the countdown view, and the sheet closes itself when
 * the timer ends. Closing the sheet stops the timer and tells the listener.
 */
package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.os.CountDownTimer
import android.view.View

/** The time-limited offer; [style] 500 shows its countdown. */
class ActivityOfferDialog(page: NewResultShowActivity, val style: Int, val listener: Listener) : ResultPageSheet(page) {
    interface Listener {
        fun onClaim()
        fun onDismiss()
    }

    private var timer: CountDownTimer? = null

    override fun configure() {
        titleView?.setText(R.string.p15_offer_title)
        proButton?.setText(R.string.p15_offer_claim)
        watchAdButton?.visibility = View.GONE
        exitButton?.visibility = View.GONE
    }

    /** Counts the offer's last [COUNTDOWN_MILLIS] down on the sheet; it stops when the sheet closes. */
    fun startCountdown() {
        // Cancels any earlier timer so that repeated calls never run two countdowns at once.
        timer?.cancel()
        countdownView?.visibility = View.VISIBLE
        timer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000L).toInt()
                // For example, 754,000 ms left gives 754 seconds, shown as 12 minutes and 34
                // seconds.
                countdownView?.text = page.getString(R.string.p15_offer_countdown, seconds / 60, seconds % 60)
            }

            // The base sheet's dismiss listener then calls onDismissed, so the listener hears
            // onDismiss.
            override fun onFinish() = dismiss()
        }.start()
    }

    override fun onProClicked() = listener.onClaim()

    override fun onDismissed() {
        timer?.cancel()
        timer = null
        listener.onDismiss()
    }

    companion object {
        /**
         * This is 900,000 ms.
         */
        const val COUNTDOWN_MILLIS = 15 * 60 * 1000L
    }
}
