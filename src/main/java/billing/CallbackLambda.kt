/*
 * Dispatches one callback on kind. Kind 0 treats the argument as a BillingException, clears
 * purchaseStarted on the BillingManager target and forwards the error to the listener. Any other
 * kind clears the launch flag and logs whether the payload Job was cancelled.
 */
package billing

import app.beautify.panel.BaseEditPanel
import app.beautify.panel.ResultParams
import app.billing.callbacks.PurchaseListener as PurchaseErrorListener
import app.iap2.BillingException
import kotlinx.coroutines.Job

class CallbackLambda(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val error = p1 as BillingException
                (target as BillingManager).purchaseStarted = false
                (payload as PurchaseErrorListener).onError(error)
            }
            else -> {
                (target as ResultParams).isLaunching = false
                BaseEditPanel.logMessage("RetouchEditPanel launch to nextPanel completed ${(payload as Job).isCancelled}")
            }
        }
    }

}
