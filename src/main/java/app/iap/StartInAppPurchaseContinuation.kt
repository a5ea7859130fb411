/*
 * Runs one in-app purchase as a suspend function. It records the product on the host activity,
 * connects billing if needed, finds the product details, gets the analytics instance id and
 * advertising id, then suspends until PurchaseListener reports the billing flow's outcome. The
 * purchase list goes to the repository first. Pending purchases then stop, and the rest are
 * verified and reported. BillingException codes 3003, 3033 and 3034 trigger refreshes, and other
 * failures go to onPurchaseVerified and CrashReporter.
 */
package app.iap

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import app.iap2.AnalyticsCompleteListener
import app.iap2.BillingException
import app.iap2.CrashReporter
import app.iap2.IapVerifier
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter
import log.LogUtil
import log.Logger

class StartInAppPurchaseContinuation(
    private val hostActivity: Activity,
    private val purchaseType: Int,
    private val itemType: Int,
    private val productId: String,
    private val repository: IapRepo
) {
    suspend fun run() {
        val context = repository.context
        try {
            // This is the Kotlin scope function, so the bare returns inside it leave run() itself
            // and skip the outer handlers.
            run {
                (hostActivity as? BaseActivity)?.setInAppProduct(purchaseType, itemType, productId)
                val msg = "start purchase: produceId = $productId"
                Logger.logBeta("IAP $msg")
                GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $msg"))

                if (!repository.isConnected) {
                    repository.billingClient.connect()
                }
                // If no loaded detail matches productId, code 4001 is reported and no billing flow
                // is launched.
                val productDetails: ProductDetails = repository.skuDetails.firstOrNull { it.productId == productId }
                    ?: run {
                        repository.onPurchaseVerified(BillingException(4001, NullPointerException("productDetails is empty")))
                        return
                    }

                val params = arrayListOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )

                // Suspends until the instance-id task completes, with AnalyticsCompleteListener
                // given the continuation to resume.
                val firebaseToken: String =
                    suspendCoroutine { cont -> FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener(AnalyticsCompleteListener(cont)) }

                // This is a blocking library call, so the suspend function must be running off the
                // main thread here. A null id is sent as an empty string.
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val advertisingId = advertisingIdInfo.getId() ?: ""

                val billingResult: List<Purchase>? =
                    suspendCoroutine { cont ->
                        val called = AtomicBoolean(false)
                        repository.billingClient.launchPurchase(hostActivity, params, firebaseToken, advertisingId,
                            PurchaseListener(called, cont))
                    }

                val successMsg = "purchase success $billingResult"
                Logger.logBeta("IAP $successMsg")
                GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $successMsg"))
                // Dispatch happens before the pending check, so pending purchases are dispatched
                // and trigger notifyPurchaseTypeUpdate too.
                repository.dispatchPurchase(productId, null, billingResult)
                repository.notifyPurchaseTypeUpdate()

                try {
                    // Pending purchases skip verification
                    val purchase = billingResult?.firstOrNull()
                    // Only the first purchase in the list is checked. A null or empty list goes on
                    // to verification.
                    if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        GlobalScope.launch(Dispatchers.Main, block = PendingPurchaseNotifier(repository))
                        return
                    }

                    val verifyOk = repository.verifyInAppPurchase(productId, billingResult)
                    // A failed check reports code 3035 and returns before notifyPurchaseUpdated is
                    // called.
                    if (!verifyOk) {
                        val be = BillingException(3035, java.lang.Exception("inapp purchase verify failed"))
                        CrashReporter.report(context, be, "irspie")
                        repository.onPurchaseVerifyFailed(be)
                        return
                    }

                    repository.logIapRatio(hostActivity, purchaseType, itemType, productId)
                    val mapped = repository.mapInAppSku(productId)
                    val offerDetails = productDetails.oneTimePurchaseOfferDetails
                    IapVerifier.verifyInApp(context, 1, mapped, billingResult?.firstOrNull(), offerDetails)
                    repository.notifyPurchaseUpdated(productId, billingResult)
                } catch (e: Throwable) {
                    LogUtil.logError("irsiapv", e)
                }
            }
        } catch (e: BillingException) {
            // These three codes only refresh repository state. They skip onPurchaseVerified and
            // crash reporting.
            when (e.code) {
                3003 -> repository.refreshPurchases()
                3033 -> repository.refreshPurchaseRecords()
                3034 -> repository.refreshSubscriptionStatus()
                else -> {
                    repository.onPurchaseVerified(e)
                    CrashReporter.report(context, e, "irspie")
                }
            }
        } catch (e: Throwable) {
            // Any non-BillingException failure, including an exception passed to onError, is
            // wrapped with code 4001.
            repository.onPurchaseVerified(BillingException(4001, e))
            CrashReporter.report(context, e, "irspe")
        }
    }

    class PurchaseListener(
        private val called: AtomicBoolean,
        private val continuation: Continuation<List<Purchase>?>
    ) : app.billing.callbacks.PurchaseListener {
        override fun onPurchasesUpdated(purchases: List<Purchase>?) {
            // compareAndSet lets only the first of the two callbacks resume, and any later
            // callback is ignored.
            if (called.compareAndSet(false, true)) continuation.resumeWith(Result.success(purchases))
        }

        override fun onError(exception: Exception) {
            if (called.compareAndSet(false, true)) continuation.resumeWith(Result.failure(exception))
        }
    }
}
