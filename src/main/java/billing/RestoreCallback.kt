package billing

import android.app.Activity
import app.iap.BillingService
import app.iap.PurchaseListener
import com.android.billingclient.api.Purchase

/**
 * Success handler of the purchases query that a recreated screen runs to resume its subscription
 * flow: an owned purchase of [productId] goes to [listener], which verifies it; with none, nothing
 * is granted.
 */
class RestoreCallback(
    val manager: BillingManager,
    val activity: Activity,
    val billingType: Int,
    val sourceType: Int,
    val productId: String,
    val offerTag: String,
    val showRestoreDlg: Boolean,
    val firstLog: String,
    val listener: PurchaseListener
) : (List<Purchase>) -> Unit {

    override fun invoke(purchases: List<Purchase>) {
        manager.purchaseStarted = false
        val owned = purchases.filter { it.products.contains(productId) }
        BillingService.log(activity, "restore $productId $offerTag: ${owned.size} owned")
        if (owned.isNotEmpty()) {
            listener.onPurchaseSuccess(owned.toMutableList())
        }
    }
}
