/*
 * Refreshes billing state for a BillingManager in sequence: subscription support, purchases,
 * subscription and in-app product details, then purchase history. Each result is pushed to
 * helper.listener. A call made before helper.timeoutMillis is skipped, and runs are serialized by
 * locking helper.scope.
 */
package billing

import app.iap.BillingService
import billing.BillingManager.Companion.checkSubscriptionSupport
import billing.BillingManager.Companion.queryPurchaseHistory
import billing.BillingManager.Companion.querySkuDetails
import app.iap.ProductCatalog
import com.android.billingclient.api.Purchase
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import log.FileLogger

suspend fun queryBillingInfo(helper: BillingManager) {
    val context = helper.context
    
    if (System.currentTimeMillis() < helper.timeoutMillis) {
        FileLogger.log(context, "queryBillingInfo: skipped due to rate limiting")
        return
    }

    // unlock sits in the outer finally, so both the early return and any exception from the
    // queries release the lock.
    val mutex = helper.scope
    mutex.lock()
    try {
        if (helper.ended) return
        
        // ended stays true while the queries run and is reset in finally even if one of them
        // throws. A second caller that sees it set returns at once, and ListResultHandler skips
        // its listener refresh while it is set.
        helper.ended = true
        try {
            val isSupportSubscribe = checkSubscriptionSupport(helper)
            helper.listener.isSupportSubscribe = isSupportSubscribe
            
            FileLogger.log(
                context, 
                "getSupportSubscribeResult isSupportSubscribe = $isSupportSubscribe"
            )

            val purchases = suspendCoroutine<List<Purchase>> { continuation ->
                val completed = Ref.BooleanRef()
                BillingService.getInstance().queryPurchases(context, OnceBillingCallback(completed, continuation))
            }
            helper.listener.updatePurchases(purchases)
            
            FileLogger.log(context, "getPurchaseResult purchaseList = $purchases")

            val skuDetails = querySkuDetails(helper, ProductCatalog.subscriptionSkus, "subs")
            val skuDetails2 = querySkuDetails(helper, ProductCatalog.aiProductSkus, "inapp")
            helper.listener.updateProductDetails(skuDetails, skuDetails2)

            val purchaseHistory = queryPurchaseHistory(helper)
            helper.listener.updatePurchaseHistory(purchaseHistory)
            
        } finally {
            helper.ended = false
        }
    } finally {
        mutex.unlock()
    }
}
