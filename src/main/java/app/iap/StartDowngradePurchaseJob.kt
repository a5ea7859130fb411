/*
 * Runs one subscription purchase or plan change as a suspending job. It looks up the product
 * details and the offer matching offerTag, and builds replacement params when an old purchase is
 * active. It then launches the billing flow and suspends until the listener answers. On success it
 * merges and saves the purchase type, records the purchase, sends a type update and starts
 * verification. Failures reach repository.onPurchaseVerified as a BillingException, except three
 * codes that only refresh state.
 */
package app.iap

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import app.billing.callbacks.PurchaseListener
import app.iap2.BillingException
import app.iap2.CrashReporter
import app.iap2.IapVerifier
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class StartDowngradePurchaseJob(
    private val activity: Activity,
    private val productCode: Int,
    private val sourceId: Int,
    private val purchaseType: Int,
    private val offerTag: String,
    private val basePlanId: String,
    private val repository: IapRepo,
    private val replaceMode: Boolean
) {

    /**
     * Missing product details, offers or offer pricing end the job early with code 4001, and the
     * return inside each run block leaves this method, not just the lambda.
     */
    suspend fun run() {
        try {
            if (activity is BaseActivity) {
                activity.setSubscriptionProduct(
                    productCode, sourceId, purchaseType,
                    ProductCatalog.getProductIdForType(purchaseType),
                    offerTag, false, true, basePlanId
                )
            }

            repository.context.logIao("start renew purchase: purchaseType = $purchaseType offerTag = $offerTag isFromBasePlan = true")
            // Billing is prepared only when the repository does not mark its details ready, before
            // the lookup below reads repository.skuDetails.
            if (!repository.skuDetailsReady)
                repository.billingClient.prepareBilling()

            val productDetails = IapRepo.findSkuDetails(purchaseType, repository.skuDetails)
                ?: run {
                    val e = NullPointerException("productDetails is empty")
                    repository.onPurchaseVerified(BillingException(4001, e))
                    return
                }

            val offerDetailsList = productDetails.subscriptionOfferDetails?.let { IapRepo.filterByOfferTag(offerTag, it) }
                ?: run {
                    val e = NullPointerException("offer tag is not contained")
                    repository.onPurchaseVerified(BillingException(4001, e))
                    return
                }

            // Only the first element of the pair from findSingleTagOffer is used, and its
            // offerToken goes into the product params.
            val offerDetails = IapRepo.findSingleTagOffer(offerTag, offerDetailsList).first
                ?: run {
                    val e = NullPointerException("pricingPhases is empty")
                    repository.onPurchaseVerified(BillingException(4001, e))
                    return
                }

            val productParams = repository.buildProductParams(productDetails, offerDetails.offerToken)

            val isInReplaceMode = repository.isSubscribed()
            // The old purchase is looked up only while subscribed; without one, no replacement
            // params are sent and both old identifiers stay empty strings.
            val oldPurchase = if (isInReplaceMode) repository.getActivePurchase() else null
            val replaceParams: BillingFlowParams.SubscriptionUpdateParams?
            val oldSubObfuscatedAccountId: String
            val oldSubObfuscatedProfileId: String
            if (oldPurchase != null) {
                val newProductId = ProductCatalog.getProductIdForType(purchaseType)
                val oldProductId = oldPurchase.products.firstOrNull()
                // The mode is picked in order: replaceMode true gives CHARGE_FULL_PRICE, otherwise
                // equal new and old product ids give WITHOUT_PRORATION and different ids give
                // DEFERRED; an old purchase with no products has a null id and so gets DEFERRED.
                replaceParams = repository.buildReplaceParams(
                    oldPurchase.purchaseToken,
                    if (replaceMode) BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE
                    else if (newProductId == oldProductId)
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION
                    else BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED
                )
                oldSubObfuscatedAccountId = oldPurchase.accountIdentifiers?.obfuscatedAccountId ?: ""
                oldSubObfuscatedProfileId = oldPurchase.accountIdentifiers?.obfuscatedProfileId ?: ""
            } else {
                replaceParams = null
                oldSubObfuscatedAccountId = ""
                oldSubObfuscatedProfileId = ""
            }

            // Suspends until PurchaseCallback resumes with the purchase list or throws the
            // listener's exception, which then lands in the catch blocks below.
            val purchaseRecords = suspendCoroutine<List<Purchase>?> { continuation ->
                val isCompleted = AtomicBoolean(false)

                repository.billingClient.launchPurchaseForProfile(
                    activity = activity,
                    productCode = productCode,
                    sourceId = sourceId,
                    iapItem = ProductCatalog.getProductIdForType(purchaseType),
                    offerTag = offerTag,
                    basePlanId = basePlanId,
                    productDetailsParams = productParams,
                    replaceParams = replaceParams,
                    oldSubObfuscatedAccountId = oldSubObfuscatedAccountId,
                    oldSubObfuscatedProfileId = oldSubObfuscatedProfileId,
                    listener = PurchaseCallback(
                        isDone = isCompleted,
                        continuation = continuation
                    )
                )
            }

            repository.context.logIao("purchase success $purchaseRecords")
            // The stored type becomes whichever of the new and current types selectPriorityType
            // returns, and that result is saved.
            repository.purchaseType = ProductCatalog.selectPriorityType(listOf(purchaseType, repository.purchaseType))
            repository.savePurchaseType(repository.purchaseType)
            val offerLabel = IapRepo.getOfferLabel(offerDetails)
            repository.purchaseDone(ProductCatalog.getProductIdForType(purchaseType), offerLabel, purchaseRecords)
            repository.notifyPurchaseTypeUpdate()

            // Verification runs after the purchase is recorded and gets only the first purchase,
            // or null when the list is null or empty.
            IapVerifier.verifySubscription(
                context = repository.context, verifyMode = 1,
                tag = repository.resolveOfferId(offerTag), purchase = purchaseRecords?.firstOrNull(), priceDetail = offerDetails
            )
        } catch (e: BillingException) {
            // Codes 3003, 3033 and 3034 only refresh repository state and are neither passed on
            // nor reported; any other code goes to both.
            when (e.code) {
                3003 -> repository.refreshPurchases()
                3033 -> repository.refreshPurchaseRecords()
                3034 -> repository.refreshSubscriptionStatus()
                else -> {
                    repository.onPurchaseVerified(e)
                    CrashReporter.report(repository.context, e, "irspie")
                }
            }
        } catch (e: Throwable) {
            // Any other throwable is wrapped with code 4001, the same code as the early returns,
            // and reported under its own tag.
            repository.onPurchaseVerified(BillingException(4001, e))
            CrashReporter.report(repository.context, e, "irspe")
        }
    }

    private class PurchaseCallback(
        private val isDone: AtomicBoolean,
        private val continuation: kotlin.coroutines.Continuation<List<Purchase>?>
    ) : PurchaseListener {

        override fun onPurchasesUpdated(list: List<Purchase>?) {
            // The flag lets only the first of onPurchasesUpdated or onError resume, since a Kotlin
            // continuation throws when resumed twice.
            if (isDone.compareAndSet(false, true)) {
                continuation.resume(list)
            }
        }

        override fun onError(e: Exception) {
            if (isDone.compareAndSet(false, true)) {
                continuation.resumeWithException(e)
            }
        }
    }
}
