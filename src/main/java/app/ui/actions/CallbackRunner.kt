/*
 * Runs an optional callback as a purchase listener, the same way on proceed and on blocked; a null
 * callback does nothing.
 */
package app.ui.actions

import app.purchase.PurchaseManager

class CallbackRunner(
    @JvmField val callback: (() -> Unit)?
) : PurchaseManager.PurchaseListener {

    override fun onProceed() {
        val c = callback

        c?.invoke()
    }

    override fun onBlocked() {
        val c = callback

        c?.invoke()
    }
}
