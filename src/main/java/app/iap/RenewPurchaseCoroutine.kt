/*
 * Runs one subscription purchase or plan change as a suspend function, from product lookup through
 * the billing flow to recording and checking the result. It tells the activity which product was
 * chosen, finds the product and offer details in the repository, and builds the product params. It
 * then takes one of two paths: a plan change that uses the active purchase's token and
 * identifiers, or a fresh purchase that uses the analytics app instance id and the advertising id.
 * The billing callback is turned into a suspension, and after it resumes the purchase type is
 * merged, saved, dispatched, announced and verified. Missing details end the call early with a
 * 4001 failure, and thrown errors are sorted in the two catch blocks.
 */
package app.iap

import ai.photo.enhancer.photoclear.EntranceMainActivity
import app.billing.callbacks.PurchaseListener
import app.iap2.AppInstanceIdListener
import app.iap2.BillingException
import app.iap2.CrashReporter
import app.iap2.IapVerifier
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 续订购买协程
 */
internal suspend fun renewPurchaseCoroutine(
    activity: EntranceMainActivity?, purchaseType: Int, offerTag: String?,
    basePlanId: String?, repo: IapRepo,
    isChangingPlan: Boolean
) {
    try {
        activity?.setSubscriptionProduct(
            1008, 2802, purchaseType,
            ProductCatalog.getProductIdForType(purchaseType),
            offerTag,
            false, true, basePlanId
        )
        repo.logInfo("start renew purchase: purchaseType = $purchaseType offerTag = $offerTag isFromBasePlan = true")
        // Billing is prepared only when the repository says its details are not ready, so that the
        // lookup below has data to search.
        if (!repo.isSkuDetailsReady()) {
            repo.getBillingClient().prepareBilling()
        }
        val productDetails = IapRepo.findSkuDetails(purchaseType, repo.getSkuDetails())
            ?: run {
                IapRepo.createPayFailure(
                    repo,
                    BillingException(4001, NullPointerException("productDetails is empty"))
                )
                // This return leaves the whole function, not just run, so nothing below runs and
                // no crash report is sent for missing details.
                return
            }
        // A null offer list and a filter result of null both lead to the same 4001 failure.
        val offerDetails = productDetails.subscriptionOfferDetails
            ?.let { IapRepo.filterByOfferTag(offerTag, it) }
            ?: run {
                IapRepo.createPayFailure(
                    repo,
                    BillingException(4001, NullPointerException("offer tag is not contained"))
                )
                return
            }
        val offerDetail =
            IapRepo.findSingleTagOffer(offerTag, offerDetails)
        val pricingPhases = offerDetail.first
            ?: run {
                IapRepo.createPayFailure(
                    repo,
                    BillingException(4001, NullPointerException("pricingPhases is empty"))
                )
                return
            }
        val phases = pricingPhases.offerToken
        val productDetailsParams = IapRepo.buildProductParams(repo, productDetails, phases)
        // The plan-change path needs all three conditions. If isChangingPlan is true but there is
        // no active purchase, it falls back to a fresh purchase.
        val additionalParams = if (isChangingPlan && repo.isSubscribed() && repo.getActivePurchase() != null) {
            val activePurchaseToken = repo.getActivePurchase()!!.purchaseToken
            val getaAdditionalParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(activePurchaseToken)
                .setSubscriptionReplacementMode(3).build()
            Triple(
                getaAdditionalParams,
                repo.getActivePurchase()!!.accountIdentifiers?.obfuscatedAccountId ?: "",
                repo.getActivePurchase()!!.accountIdentifiers?.obfuscatedProfileId ?: ""
            )
        } else {
            // The coroutine stays suspended until the analytics task's completion listener resumes
            // it with the app instance id.
            val obfuscatedAccountId =
                suspendCoroutine<String?> { continuation ->
                    FirebaseAnalytics.getInstance(repo.getContext()).appInstanceId
                        .addOnCompleteListener(AppInstanceIdListener<String?>(continuation))
                }
            var obfuscatedProfileId: String?
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                repo.getContext()
            )
            // A null advertising id becomes an empty profile id. An exception thrown by the lookup
            // goes to the final catch as a 4001 failure.
            val id = adInfo.id
            obfuscatedProfileId = id
                ?: ""
            Triple<BillingFlowParams.SubscriptionUpdateParams?, String?, String>(
                null,
                obfuscatedAccountId,
                obfuscatedProfileId
            )
        }

        val getaAdditionalParams = additionalParams.first
        val obfuscatedAccountId = additionalParams.second
        val obfuscatedProfileId = additionalParams.third
        val purchases = suspendCoroutine<List<Purchase>?> { continuation ->
            val callbackFired = AtomicBoolean(false)
            // Null update params mean the fresh-purchase path. Otherwise the replacement params
            // built above go to launchPurchaseForProfile.
            if (getaAdditionalParams == null) {
                repo.getBillingClient().launchPurchaseWithOffer(
                    activity,
                    1008,
                    2802,
                    ProductCatalog.getProductIdForType(purchaseType),
                    offerTag,
                    basePlanId,
                    productDetailsParams,
                    null,
                    false,
                    obfuscatedAccountId, obfuscatedProfileId,
                    object : PurchaseListener {
                        override fun onPurchasesUpdated(
                            purchaseList: List<Purchase>
                        ) {
                            if (callbackFired.compareAndSet(false, true)) {
                                continuation.resume(purchaseList)
                            }
                        }

                        override fun onError(e: Exception) {
                            if (callbackFired.compareAndSet(false, true)) {
                                // Resuming with an exception throws it at the suspension point, so
                                // it is handled by the catch blocks below.
                                continuation.resumeWithException(e)
                            }
                        }
                    })
            } else {
                val replaceSkusProrationMode = getaAdditionalParams
                repo.getBillingClient().launchPurchaseForProfile(
                    activity,
                    1008,
                    2802,
                    purchasedProductId = ProductCatalog.getProductIdForType(purchaseType),
                    offerTag,
                    basePlanId,
                    productDetailsParams,
                    replaceSkusProrationMode,
                    obfuscatedAccountId, obfuscatedProfileId,
                    object : PurchaseListener {
                        override fun onPurchasesUpdated(
                            purchaseList: List<Purchase>
                        ) {
                            if (callbackFired.compareAndSet(false, true)) {
                                continuation.resume(purchaseList)
                            }
                        }

                        override fun onError(e: Exception) {
                            if (callbackFired.compareAndSet(false, true)) {
                                continuation.resumeWithException(e)
                            }
                        }
                    })
            }
        }

        repo.logInfo("purchase success $purchases")
        val subscriptionSkus = ProductCatalog.subscriptionSkus
        // selectPriorityType picks the new type or the current one, the choice is stored, and the
        // next line saves it.
        repo.setPurchaseType(
            ProductCatalog.selectPriorityType(
                listOf(
                    purchaseType, repo.getPurchaseType()
                )
            )
        )
        repo.savePurchaseType(repo.getPurchaseType())
        // 发送订阅成功事件
        val billingPeriod = IapRepo.getBillingPeriod(pricingPhases)
        repo.dispatch(
            ProductCatalog.getProductIdForType(purchaseType),
            billingPeriod, purchases
        )

        // Listeners are notified only after the merged type has been set and saved.
        repo.notifyPurchaseTypeUpdate()

        val googlePricingPhase = IapRepo.mapSubscriptionSku(repo, offerTag)
        // If purchases is null or empty, null is passed as the purchase to verify.
        IapVerifier.verifySubscription(
            repo.getContext(), 1, googlePricingPhase, purchases?.firstOrNull(), pricingPhases
        )
    } catch (e: BillingException) {
        // Codes 3003, 3033 and 3034 only trigger a repository refresh. No pay failure or crash
        // report is raised for them.
        when {
            e.getKey() == 3003 -> {
                repo.refreshPurchases()
            }

            e.getKey() == 3033 -> {
                repo.refreshPurchaseRecords()
            }

            e.getKey() == 3034 -> {
                repo.refreshSubscriptionStatus()
            }

            else -> {
                // Any other billing code is passed on as a failure as it is and also reported.
                IapRepo.createPayFailure(repo, e)
                CrashReporter.report(repo.getContext(), e, "irspie")
            }
        }
    } catch (ex: Throwable) {
        // Any non-billing throwable is wrapped as a 4001 BillingException before the failure is
        // created, and then reported under its own tag.
        IapRepo.createPayFailure(repo, BillingException(4001, ex))
        CrashReporter.report(repo.getContext(), ex, "irspe")
    }
}
