/*
 * A function object that starts a purchase query through BillingService. Each call logs an
 * analytics event and builds one purchase listener from the repository and offer values. That
 * listener goes both to a RestoreCallback, which carries the remaining arguments, and to a
 * CallbackLambda; the two are combined in a PurchaseErrorCallback for queryPurchases.
 */
package app.sheet

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import app.iap.BillingService
import app.iap.IapRepo
import app.iap.SubPurchaseListener as PurchaseListener
import billing.CallbackLambda
import billing.PurchaseErrorCallback
import billing.RestoreCallback

class RestoreSubsHandler(private val activity: BaseActivity) :
    (Int, Int, String, Int, String, Boolean, Boolean, String) -> Unit {

    override fun invoke(
        billingType: Int,
        sourceType: Int,
        productId: String,
        offerIndex: Int,
        offerTag: String,
        showRestoreDlg: Boolean,
        showPortrait: Boolean,
        firstLog: String
    ) {
        val iapRepo = IapRepo.getInstance(activity)
        val purchaseListener = PurchaseListener(
            iapRepo,
            offerIndex,
            offerTag,
            showPortrait
        )
        val billingMgr = iapRepo.billingClient
        // Logged on every invocation, before the query starts.
        EventLogger.logEvent("iap", "restore_subs_listener", false)

        val restoreCB = RestoreCallback(
            billingMgr,
            activity,
            billingType,
            sourceType,
            productId,
            offerTag,
            showRestoreDlg,
            firstLog,
            purchaseListener
        )
        val purchaseError = CallbackLambda(0, billingMgr, purchaseListener)
        BillingService.getInstance().queryPurchases(activity, PurchaseErrorCallback(purchaseError, restoreCB))
    }
}
