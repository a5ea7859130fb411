package billing

import android.app.Activity
import app.billing.callbacks.PurchaseListener
import com.android.billingclient.api.Purchase

/**
 * Success handler of a subscription change launched for the current account: the repository
 * verifies the purchase with the server, then the waiting listener gets the purchases.
 */
class ProfileCallback(
    val manager: BillingManager,
    val activity: Activity,
    val style: Int,
    val screen: Int,
    val produceId: String,
    val offerTag: String,
    val firstLog: String,
    val listener: PurchaseListener
) : (List<Purchase>) -> Unit {

    override fun invoke(purchases: List<Purchase>) {
        manager.purchaseStarted = false
        manager.listener.verifySubscriptionPurchase(activity, style, screen, produceId, offerTag, purchases, false, firstLog)
        listener.onPurchasesUpdated(purchases)
    }
}
