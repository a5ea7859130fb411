/*
 * Handles a purchase error by first clearing the manager's purchaseStarted flag and then passing
 * the exception to the listener.
 */
package billing

import app.billing.callbacks.PurchaseListener as ErrorListener
import app.iap2.BillingException

class ErrorResetHandler(
    val helper: BillingManager,
    val callback: ErrorListener
) : Function1<BillingException, Unit> {
    override fun invoke(error: BillingException) {
        helper.purchaseStarted = false
        callback.onError(error)
    }
}
