/*
 * Fetches product details for every sku in skus once BillingService connects, as a ConnectionTask
 * passed to runWithConnection or runWhenReady. All the skus go into one query under the same
 * product type, so subscriptions and in-app products need separate instances. An OK answer resumes
 * the waiting coroutine at most once, guarded by the shared resumed flag; failures go to onError.
 */
package app.iap

import android.content.Context
import billing.ErrorResumeListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import kotlin.coroutines.resume

/** Queries the details of [skus] of product [type] once connected and resumes the waiting refresh. */
class SkuCallback(
    val service: BillingService,
    val skus: ArrayList<String>,
    val type: String,
    val context: Context,
    val resumeListener: ErrorResumeListener
) : BillingService.ConnectionTask {

    override fun onReady(client: BillingClient) {
        // One query entry per sku, each with this task's type.
        val products = skus.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        client.queryProductDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingService.log(context, "querySkuDetails OK")
                // The flag keeps a second OK answer from resuming an already resumed continuation,
                // which would throw.
                if (!resumeListener.resumed.element) {
                    resumeListener.resumed.element = true
                    resumeListener.continuation.resume(details)
                }
            } else {
                val s = "querySkuDetails error:" + BillingService.describe(result)
                BillingService.log(context, s)
                // The error path does not check the resumed flag; onError gets every failure.
                resumeListener.onError(s)
            }
        }
    }

    override fun onFailed(error: String) = resumeListener.onError(error)
}
