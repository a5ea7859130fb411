package app.functional

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import app.iap.BillingService
import app.iap.IapRepo
import app.iap.InAppPurchaseListener
import billing.CallbackLambda
import billing.PurchaseErrorCallback

/**
 * Three-argument callback for gesture2.ifAllNonNull: kind 1 restores the in-app purchase flow of a
 * recreated activity from its saved image, status and product id, the in-app counterpart of
 * RestoreSubsHandler.
 */
class InAppCallback(private val activity: BaseActivity, private val kind: Int) : (Any, Any, Any) -> Any? {

    override fun invoke(image: Any, status: Any, id: Any): Any? {
        if (kind != 1) return null
        val iapRepo = IapRepo.getInstance(activity)
        val purchaseListener = InAppPurchaseListener(iapRepo, id as String, activity, image as Int, status as Int)
        EventLogger.logEvent("iap", "restore_inapp_listener", false)
        val onError = CallbackLambda(0, iapRepo.billingClient, purchaseListener)
        // Only purchases the store reports as owned reach the listener, which verifies them.
        BillingService.getInstance().queryPurchases(
            activity,
            PurchaseErrorCallback(onError) { purchases -> purchaseListener.onPurchaseSuccess(purchases.toMutableList()) }
        )
        return Unit
    }
}
