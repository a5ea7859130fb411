package ai.photo.enhancer.photoclear

import app.dialog.DiscountDialog
import app.payoff.tick.PayOffTickHelper
import home.CountdownTimerTask

/**
 * One tick of the discount dialog's countdown (kind 0): shows the renew offer's last known
 * remaining time in the dialog at once, as each later tick of the home's countdown does.
 */
class TickRunnable(private val dialog: DiscountDialog, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 0) return
        PayOffTickHelper.lastRemainingMillis?.let { CountdownTimerTask(it, dialog.activity).run() }
    }
}
