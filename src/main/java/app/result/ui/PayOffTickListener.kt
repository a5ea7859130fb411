/*
 * Forwards each tick's remaining milliseconds to PayOffDialog.showTime and ignores state changes.
 */
package app.result.ui

import app.payoff.tick.PayOffTickHelper

class PayOffTickListener(
    private val dialog: PayOffDialog
) : PayOffTickHelper.TickListener {

    override fun onStateChanged(state: Int) {}

    override fun onTick(millis: Long) {
        dialog.showTime(millis)
    }
}
