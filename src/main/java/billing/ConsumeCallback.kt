/*
 * Receives the result of a purchase query and starts a consume request through the shared
 * BillingService for each purchase whose c() returns 1 and whose b() list contains the stored sku.
 * Query failures and init failures are only logged, as BillingException code 3051, with a fallback
 * message when the error text is null.
 */
package billing

import android.content.Context
import app.iap.BillingService
import app.iap.ConsumeRequest
import app.iap2.BillingException
import billinglib.QueryCallback
import com.android.billingclient.api.Purchase
import log.LogUtil

class ConsumeCallback(
    val sku: String,
    val context: Context
) : QueryCallback {
    override fun onQueryFailed(errorInfo: String?) {
        LogUtil.logError(
            "ihcpqf", 
            BillingException(3051, RuntimeException(errorInfo ?: "consume query failed"))
        )
    }

    override fun onQuerySuccess(purchases: ArrayList<Purchase>) {
        val sku = this.sku
        val context = this.context
        
        for (purchase in purchases) {
            // Purchases with any other c() value are skipped without logging.
            if (purchase.c() == 1) {
                val skus = purchase.b() as ArrayList<String>
                for (skuItem in skus) {
                    if (skuItem == sku) {
                        val billingService = BillingService.getInstance()
                        val logCallback = ConsumeLogger()
                        
                        // Logging the action and queuing the request both happen while holding the
                        // service's lock. runWhenReady is given the application context rather
                        // than the stored context.
                        synchronized(billingService) {
                            val appContext = context.applicationContext
                            BillingService.logAction(appContext, "consume")
                            val consumeResponse = ConsumeRequest(
                                billingService, 
                                purchase, 
                                appContext, 
                                logCallback
                            )
                            billingService.runWhenReady(appContext, consumeResponse)
                        }
                    }
                }
            }
        }
    }

    override fun onInitFailed(errorInfo: String?) {
        LogUtil.logError(
            "ihcpif", 
            BillingException(3051, RuntimeException(errorInfo ?: "consume init failed"))
        )
    }
}
