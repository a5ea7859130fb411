/*
 * Consumes a purchase once BillingService connects, as a ConnectionTask passed to
 * runWithConnection or runWhenReady. onReady refuses purchases that are not in the purchased
 * state, then calls consumeAsync with the purchase token. A success is only logged; a refused
 * purchase, a consume error or a failed connection is handed to the logger.
 */
package app.iap

import android.content.Context
import billing.ConsumeLogger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase

/** Consumes one purchased in-app product once connected; failures go to [logger]. */
class ConsumeRequest(
    val service: BillingService,
    val purchase: Purchase,
    val context: Context,
    val logger: ConsumeLogger
) : BillingService.ConnectionTask {

    override fun onReady(client: BillingClient) {
        // A pending purchase cannot be consumed, so it stops here without a call to the store.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            BillingService.log(context, "please check the purchase object.")
            logger.logConsumeFailure("please check the purchase object.")
            return
        }
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.consumeAsync(params) { result, _ ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingService.log(context, "consume OK")
            } else {
                val s = "consume error:" + BillingService.describe(result)
                BillingService.log(context, s)
                logger.logConsumeFailure(s)
            }
        }
    }

    /**
     * Connection failures use onInitFailed, not logConsumeFailure.
     */
    override fun onFailed(error: String) = logger.onInitFailed(error)
}
