package app.ui.actions

import app.purchase.PurchaseManager

/**
 * Runs the same optional callback for both listener outcomes.
 */
class CallbackAdapter(val callback: (() -> Unit)?) : PurchaseManager.PurchaseListener {
    /**
     * Both outcomes run the same callback, so callers cannot tell proceed from blocked.
     */
    override fun onProceed() {
        callback?.invoke()
    }

    override fun onBlocked() {
        callback?.invoke()
    }
}
