/*
 * Clears the manager's purchaseStarted flag on every error but forwards only the first error to
 * the listener, guarded by the shared completed flag.
 */
package billing

import app.billing.callbacks.PurchaseListener
import app.iap2.BillingException
import kotlin.jvm.internal.Ref

class OnceErrorHandler(
    val helper: BillingManager,
    val completed: Ref.BooleanRef,
    val listener: PurchaseListener
) : Function1<BillingException, Unit> {
    override fun invoke(error: BillingException) {
        helper.purchaseStarted = false
        if (!completed.element) {
            completed.element = true
            listener.onError(error)
        }
    }
}
