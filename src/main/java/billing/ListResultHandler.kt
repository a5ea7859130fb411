/*
 * Delivers a purchase result in three steps. It clears purchaseStarted and passes the list to the
 * listener at most once per shared flag. It then refreshes the manager's listener unless ended is
 * set.
 */
package billing

import app.billing.callbacks.PurchaseListener
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

class ListResultHandler(
    val helper: BillingManager,
    val completed: Ref.BooleanRef,
    val listener: PurchaseListener
) : Function1<List<Purchase>, Unit> {
    override fun invoke(purchases: List<Purchase>) {
        helper.purchaseStarted = false
        if (!completed.element) {
            completed.element = true
            listener.onPurchasesUpdated(purchases)
        }
        if (!helper.ended) helper.listener.onPurchasesUpdated()
    }
}
