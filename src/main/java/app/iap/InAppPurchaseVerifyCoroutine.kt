/*
 * Processes a successful one-time purchase. It logs the purchase, dispatches it and notifies the
 * purchase type to the repo. It then either announces a pending purchase on the main thread, or
 * verifies the purchase through the repo; on success it logs the plan ratio and sends the first
 * purchase, with the product's pricing, to IapVerifier. Any throwable raised from the pending
 * check onward is logged and swallowed, so the caller never sees a failure from that stage.
 */
package app.iap

import android.app.Activity
import app.iap2.BillingException
import app.iap2.CrashReporter
import app.iap2.IapVerifier
import log.LogToFileWriter
import log.LogUtil
import log.Logger
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun inAppPurchaseVerifyCoroutine(
    iapRepo: IapRepo,
    purchases: MutableList<Purchase>?,
    productId: String,
    activity: Activity,
    planIndex: Int,
    variantIndex: Int
) {
    val context = iapRepo.context
    val message = "purchase success $purchases"
    Logger.logBeta("IAP $message")
    GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $message"))
    // Dispatch happens before verification, with a null billing period, so the repo sees the
    // purchase even if verification later fails.
    iapRepo.dispatchPurchase(productId, null, purchases)
    iapRepo.notifyPurchaseTypeUpdate()
    try {
        // Only the first purchase's state is checked; a null or empty list counts as not pending.
        val pending = purchases?.firstOrNull()?.purchaseState == Purchase.PurchaseState.PENDING
        // a pending purchase is only announced, verification is skipped
        if (pending) {
            GlobalScope.launch(Dispatchers.Main, block = PurchasePendingNotifier(iapRepo))
        } else {
            val verified = iapRepo.verifyInAppPurchase(productId, purchases)
            if (verified) {
                iapRepo.logIapRatio(activity, planIndex, variantIndex, productId)
                val sku = iapRepo.mapInAppSku(productId)
                // Details come from the repo's cached list. If no entry matches productId, a 4001
                // error is sent instead of calling the verifier.
                val productDetails = iapRepo.skuDetails.firstOrNull {
                    it.productId == productId
                }
                if (productDetails == null) {
                    iapRepo.onPurchaseVerified(
                        BillingException(
                            4001,
                            NullPointerException("productDetails is empty")
                        )
                    )
                } else {
                    val firstPrice = productDetails.pricing()
                    val purchase = purchases?.firstOrNull()
                    // The verifier receives the sku mapped from productId, not productId itself.
                    IapVerifier.verifyInApp(
                        context,
                        1,
                        sku,
                        purchase,
                        firstPrice
                    )
                    // The repo is told of the update only after verifyInApp returns without
                    // throwing.
                    iapRepo.notifyPurchaseUpdated(productId, purchases)

                }
            } else {
                // A failed check gets code 3035 and goes to onPurchaseVerifyFailed, not
                // onPurchaseVerified.
                val exception = BillingException(
                    3035,
                    Exception("inapp purchase verify failed")
                )
                CrashReporter.reportError(context, exception, "irspie")
                iapRepo.onPurchaseVerifyFailed(exception)
            }
        }
    } catch (e: Throwable) {
        LogUtil.logError("irsiapv", e)
    }
}
