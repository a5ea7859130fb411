/*
 * Handles the result of a subscription purchase for one product index and an optional offer tag.
 * On success it merges the new index into the repo's purchase type and saves it. It then derives a
 * billing period from the chosen offer, dispatches the purchase, and starts
 * subPurchaseVerifyCoroutine on an IO coroutine with the mapped sku. The minimal flag picks the
 * single tagged offer instead of the lowest-priced one, both here and during verification. Errors
 * are routed by billing code in the same way as for one-time purchases.
 */
package app.iap

import app.iap2.BillingException
import app.iap2.CrashReporter
import log.LogToFileWriter
import log.Logger
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * iap for subscription purchase
 *
 */
class SubPurchaseListener(
    private val repo: IapRepo,
    private val productIndex: Int,
    private val tag: String?,
    private val minimal: Boolean
) : PurchaseListener {
    override fun onPurchaseSuccess(purchases: MutableList<Purchase>?) {
        val repo = this@SubPurchaseListener.repo
        val offerTag = this@SubPurchaseListener.tag
        val message = "purchase success $purchases"
        val context = repo.context
        Logger.logBeta("IAP $message")
        GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $message"))
        // The new index and the stored type form a two-element list. selectPriorityType's pick
        // from that list replaces repo.purchaseType before it is saved.
        repo.purchaseType = arrayOf(
            productIndex,
            repo.purchaseType
        ).let {
            ProductCatalog.selectPriorityType(it.asList())
        }
        repo.savePurchaseType(repo.purchaseType)
        // any failure while resolving the billing period leaves it null
        val billingPeriod = try {
            val productDetails = IapRepo.findSkuDetails(productIndex, repo.skuDetails)
            val offerDetails = productDetails?.offers
            // Missing product details or a null offer list also give a null period, and
            // dispatchPurchase still receives it.
            if (productDetails == null || offerDetails == null) {
                null
            } else {
                IapRepo.filterByOfferTag(offerTag, offerDetails).let { offerList ->
                    val setup = if (minimal)
                        IapRepo.findSingleTagOffer(offerTag, offerList)
                    else
                        IapRepo.findLowestPriceOffer(offerList)
                    runCatching {
                        IapRepo.getBillingPeriod(setup.pricing)
                    }.getOrNull()
                }
            }
        } catch (e: Throwable) {
            null
        }
        // The id comes from ProductCatalog for the index, not from the purchase objects.
        repo.dispatchPurchase(
            ProductCatalog.getProductIdForType(productIndex),
            billingPeriod,
            purchases
        )
        repo.notifyPurchaseTypeUpdate()
        // The sku is mapped on the calling thread before the coroutine starts; the coroutine gets
        // both it and the raw offer tag.
        val pluginTag = repo.mapSubscriptionSku(offerTag)
        GlobalScope.launch(Dispatchers.IO) {
            subPurchaseVerifyCoroutine(
                repo,
                productIndex,
                minimal,
                offerTag,
                pluginTag,
                purchases
            )
        }

    }

    /**
     * Codes 3003, 3033 and 3034 only refresh repo state. Other billing errors go to
     * onPurchaseVerified unchanged, and any other exception is first wrapped with code 4001; both
     * are reported.
     */
    override fun onError(e: Exception) {
        val repo = this@SubPurchaseListener.repo
        val context = repo.context
        if (e is BillingException) {
            when (e.code) {
                3003 -> {
                    repo.refreshPurchases()
                }

                3033 -> {
                    repo.refreshPurchaseRecords()
                }

                3034 -> {
                    repo.refreshSubscriptionStatus()
                }

                else -> {
                    repo.onPurchaseVerified(e)
                    CrashReporter.reportError(context, e, "irspie")
                }
            }
        } else {
            repo.onPurchaseVerified(BillingException(4001, e))
            CrashReporter.reportError(context, e, "irspe")
        }

    }

}
