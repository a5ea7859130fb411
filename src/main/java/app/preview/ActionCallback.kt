/*
 * Runs the optional callback whether the purchase listener reports proceed or blocked.
 */
package app.preview

import app.purchase.PurchaseManager

class ActionCallback(
    private val callback: (() -> Unit)?
) : PurchaseManager.PurchaseListener {

    override fun onProceed() {
        callback?.invoke()
    }

    override fun onBlocked() {
        callback?.invoke()
    }
}
