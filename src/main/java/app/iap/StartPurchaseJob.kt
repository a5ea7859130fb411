/*
 * Runs one subscription purchase and turns every outcome into a repository callback.
 * startPurchase() resolves product and offer from the repository's catalog, optionally builds
 * replacement parameters for an active subscription, and gathers an analytics value and the
 * advertising id. It then suspends until PurchaseCallback reports back. On success it persists the
 * purchase type, dispatches the purchases and starts verification. Lookup failures and thrown
 * errors go to IapRepo.onPurchaseVerified instead.
 */
package app.iap

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import app.billing.callbacks.PurchaseListener
import app.iap2.BillingException
import app.iap2.ContinuationCompleteListener
import app.iap2.CrashReporter
import app.iap2.IapVerifier
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter
import log.Logger
import v6.e_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * mode, flags, offerTag and sourceTag are forwarded unchanged to both setSubscriptionProduct and
 * launchPurchaseWithOffer.
 */
internal class StartPurchaseJob(
    private val activity: Activity,
    private val mode: Int,
    private val flags: Int,
    private val purchaseType: Int,
    private val offerTag: String,
    private val isFirstPurchase: Boolean,
    private val isFromBasePlan: Boolean,
    private val sourceTag: String,
    private val repository: IapRepo,
) {
    /**
     * Nothing escapes this method. A BillingException, including one passed to
     * PurchaseCallback.onError, goes to handleBillingError. Any other Throwable is wrapped as code
     * 4001 and crash-reported with tag "irspe".
     */
    suspend fun run() {
        try {
            startPurchase()
        } catch (e: BillingException) {
            handleBillingError(e)
        } catch (e: Throwable) {
            IapRepo.onPurchaseVerified(repository, BillingException(4001, e))
            CrashReporter.report(repository.context, e, "irspe")
        }
    }

    private fun handleBillingError(e: BillingException) {
        // Codes 3003, 3033 and 3034 each trigger only a repository refresh and are not reported as
        // a failed purchase. Every other code is passed to onPurchaseVerified and crash-reported.
        when (e.code) {
            3003 -> {
                IapRepo.refreshPurchases(repository)
            }
            3033 -> {
                IapRepo.refreshPurchaseRecords(repository)
            }
            3034 -> {
                IapRepo.refreshSubscriptionStatus(repository)
            }
            else -> {
                IapRepo.onPurchaseVerified(repository, e)
                CrashReporter.report(repository.context, e, "irspie")
            }
        }
    }

    private suspend fun startPurchase() {
        if (activity is BaseActivity) {
            activity.setSubscriptionProduct(
                mode,
                flags,
                purchaseType,
                ProductCatalog.getProductIdForType(purchaseType),
                offerTag,
                isFirstPurchase,
                isFromBasePlan,
                sourceTag,
            )
        }
        val context = repository.context
        val msg = "start purchase: purchaseType = $purchaseType offerTag = $offerTag isFromBasePlan = $isFromBasePlan"
        Logger.logBeta("IAP $msg")
        // The file write runs on the IO dispatcher without being awaited, so it may land after
        // later steps.
        GlobalScope.launch(Dispatchers.IO) { LogToFileWriter.write(context, "IAP $msg") }

        // Preparation is requested before skuDetails is read below.
        if (!repository.skuDetailsReady) {
            repository.billingClient.prepareBilling()
        }

        val catalog = repository.skuDetails
        val typeVal = purchaseType
        val productDetails = IapRepo.findSkuDetails(typeVal, catalog)
        // Each of the three lookup failures that follow reports code 4001 and returns early, so no
        // purchase is launched.
        if (productDetails == null) {
            IapRepo.onPurchaseVerified(repository, BillingException(4001, NullPointerException("productDetails is empty")))
            return
        }

        val offers = productDetails.h
        // A null offer collection and a null filter result both lead to the "offer tag is not
        // contained" report.
        val offerList = if (offers == null) null else IapRepo.filterByOfferTag(offerTag, offers)
        if (offerList == null) {
            IapRepo.onPurchaseVerified(repository, BillingException(4001, NullPointerException("offer tag is not contained")))
            return
        }

        // With isFromBasePlan, the offer matching offerTag is used; otherwise the lowest-priced
        // one is. Only pricing.first is used afterwards, for the token, the billing period and
        // verification.
        val pricing = if (isFromBasePlan) {
            IapRepo.findSingleTagOffer(offerTag, offerList)
        } else {
            IapRepo.findLowestPriceOffer(offerList)
        }
        val offerDetail = pricing.first
        if (offerDetail == null) {
            IapRepo.onPurchaseVerified(repository, BillingException(4001, NullPointerException("pricingPhases is empty")))
            return
        }
        val offerToken = offerDetail.a
        val productList = IapRepo.buildProductParams(repository, productDetails, offerToken)

        // Replace the currently active subscription when there is one
        var upgradeParams: e_2.b_2? = null
        // If either check fails, upgradeParams stays null and a plain purchase is launched.
        if (repository.isSubscribed() && repository.getActivePurchase() != null) {
            val purchase = repository.getActivePurchase()!!
            val purchaseToken = purchase.purchaseToken
            val builder = e_2.b_2.a()
            builder.a = purchaseToken
            builder.c = 1
            upgradeParams = builder.a()
        }
        val upgradeParams2 = upgradeParams

        // Suspends until the Firebase task completes. The result is cast to String below, so a
        // null or non-String result throws and ends in run()'s generic handler.
        val appInstanceId = suspendCoroutine { cont ->
            FirebaseAnalytics.getInstance(context)
                .a()
                .addOnCompleteListener(ContinuationCompleteListener(cont))
        }

        // A missing advertising id is sent as an empty string.
        val adId = AdvertisingIdClient.getAdvertisingIdInfo(repository.context).id ?: ""

        // Suspends until PurchaseCallback resumes. onError makes this line throw, so the steps
        // after it run only after onPurchasesUpdated.
        val result = suspendCoroutine<List<Purchase>?> { cont ->
            val resumed = AtomicBoolean(false)
            val billingClient = repository.billingClient
            val activity2 = activity
            val mode2 = mode
            val flags2 = flags
            val productType = ProductCatalog.getProductIdForType(purchaseType)
            // The chosen offer token reaches the billing call only inside productList; this
            // argument carries offerTag.
            val effectiveOfferToken = offerTag
            val tag = sourceTag
            billingClient.launchPurchaseWithOffer(
                activity2,
                mode2,
                flags2,
                productType,
                effectiveOfferToken,
                tag,
                productList,
                upgradeParams2,
                isFirstPurchase,
                appInstanceId as String,
                adId,
                PurchaseCallback(resumed, cont),
            )
        }

        val purchases = result
        val msg2 = "purchase success $purchases"
        Logger.logBeta("IAP $msg2")
        GlobalScope.launch(Dispatchers.IO) { LogToFileWriter.write(context, "IAP $msg2") }

        // The stored type becomes whichever of the new and current types selectPriorityType picks,
        // and is then persisted.
        val typesToCompare = listOf(purchaseType, repository.purchaseType)
        val newType = ProductCatalog.selectPriorityType(typesToCompare)
        repository.purchaseType = newType
        repository.savePurchaseType(repository.purchaseType)

        val pricePhase = offerDetail
        val billingPeriod = IapRepo.getBillingPeriod(pricePhase)
        repository.dispatchPurchase(ProductCatalog.getProductIdForType(purchaseType), billingPeriod, purchases)
        repository.notifyPurchaseTypeUpdate()
        val sku = IapRepo.mapSubscriptionSku(repository, offerTag)
        val verifyContext = repository.context
        // A null purchase list stays null for verification.
        val purchaseList = if (purchases != null) nf.v_2.D(purchases) else null
        val selectedOffer = offerDetail
        IapVerifier.verifySubscription(verifyContext, 1, sku, purchaseList, selectedOffer)
    }

    // Resumes the continuation only once, whichever callback fires first
    private class PurchaseCallback(
        private val resumed: AtomicBoolean,
        private val continuation: Continuation<List<Purchase>?>,
    ) : PurchaseListener {
        override fun onPurchasesUpdated(purchases: List<Purchase>?) {
            // compareAndSet lets only the first callback resume, since resuming a continuation
            // twice throws IllegalStateException.
            if (resumed.compareAndSet(false, true)) {
                continuation.resumeWith(Result.success(purchases))
            }
        }

        override fun onError(error: Exception) {
            if (resumed.compareAndSet(false, true)) {
                continuation.resumeWith(Result.failure(error))
            }
        }
    }
}
