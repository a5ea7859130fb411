package acknowledge

import android.content.Context
import app.iap.BillingService
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The acknowledgement's one retry over the network: on its own thread it connects the billing
 * client again, reads the owned subscriptions and acknowledges those still unacknowledged. The
 * callback gets 200 once they are acknowledged, else the store's code and message.
 */
class ConnectionTask(
    private val context: Context,
    private val billingClient: BillingClient,
    private val callback: Callback
) : Thread() {

    interface Callback {
        fun onAckResult(code: Int, str: String)
    }

    override fun run() {
        BillingService.getInstance().runWithConnection(context, object : BillingService.ConnectionTask {
            override fun onReady(client: BillingClient) {
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                billingClient.queryPurchasesAsync(params) { result, purchases ->
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        callback.onAckResult(result.responseCode, result.debugMessage)
                    } else {
                        acknowledge(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged })
                    }
                }
            }

            // The failure reads "code # message" (BillingService.describe).
            override fun onFailed(error: String) =
                callback.onAckResult(error.substringBefore(" #").trim().toIntOrNull() ?: -1, error.substringAfter("# ", error))
        })
    }

    private fun acknowledge(left: List<Purchase>) {
        val purchase = left.firstOrNull() ?: return callback.onAckResult(200, "")
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) acknowledge(left.drop(1))
            else callback.onAckResult(result.responseCode, result.debugMessage)
        }
    }
}
