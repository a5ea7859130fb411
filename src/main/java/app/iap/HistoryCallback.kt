/*
 * Reads the subscription purchase history once BillingService connects, as a ConnectionTask passed
 * to runWithConnection or runWhenReady. The answer resumes the coroutine waiting in
 * resumeListener; the resumed flag it shares makes sure that happens at most once. A failed query
 * or connection goes to onError instead.
 */
package app.iap

import android.content.Context
import billing.HistoryResumeListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchaseHistoryParams
import kotlin.coroutines.resume

/** Queries the subscription purchase history once connected and resumes the waiting refresh. */
class HistoryCallback(
    val service: BillingService,
    val context: Context,
    val resumeListener: HistoryResumeListener
) : BillingService.ConnectionTask {

    override fun onReady(client: BillingClient) {
        val params = QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        @Suppress("DEPRECATION")
        client.queryPurchaseHistoryAsync(params) { result, records ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingService.log(context, "queryPurchaseHistory OK")
                // A second resume of the same continuation would throw, so only the first OK
                // answer resumes it.
                if (!resumeListener.resumed.element) {
                    resumeListener.resumed.element = true
                    // A null record list resumes the coroutine with an empty list.
                    resumeListener.continuation.resume(records.orEmpty())
                }
            } else {
                val s = "queryPurchaseHistory error:" + BillingService.describe(result)
                BillingService.log(context, s)
                resumeListener.onError(s)
            }
        }
    }

    override fun onFailed(error: String) = resumeListener.onError(error)
}
