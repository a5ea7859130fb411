package app.restore.result

import app.purchase.PurchaseManager

/**
 * Runs the same optional callback whether the purchase flow proceeds or is blocked; a null
 * callback does nothing.
 */
internal class CallbackInvokerListener(
    private val callback: (() -> Any?)?,
) : PurchaseManager.PurchaseListener {

    override fun onProceed() {
        callback?.invoke()
    }

    override fun onBlocked() {
        callback?.invoke()
    }
}
