package billing

import android.app.Activity
import app.billing.callbacks.PurchaseListener
import com.android.billingclient.api.Purchase

/**
 * Success handler of a subscription purchase launched with an offer: the repository verifies the
 * purchase with the server (and logs its events), then the waiting listener gets the purchases.
 */
class OfferCallback(
    val manager: BillingManager,
    val activity: Activity,
    val style: Int,
    val screen: Int,
    val produceId: String,
    val offerTag: String,
    val compliant: Boolean,
    val firstLog: String,
    val listener: PurchaseListener
) : (List<Purchase>) -> Unit {

    override fun invoke(purchases: List<Purchase>) {
        manager.purchaseStarted = false
        manager.listener.verifySubscriptionPurchase(activity, style, screen, produceId, offerTag, purchases, compliant, firstLog)
        listener.onPurchasesUpdated(purchases)
    }
}
