/*
 * Verifies a subscription purchase. It finds the product's details for the index, filters their
 * offers by tag, and picks one offer by the same minimal rule used for the billing period. It then
 * passes the first purchase and that offer's pricing to IapVerifier.verifySubscription. Each
 * missing piece stops the check and sends a 4001 error to onPurchaseVerified.
 */
package app.iap

import app.iap2.BillingException
import app.iap2.IapVerifier
import com.android.billingclient.api.Purchase

suspend fun subPurchaseVerifyCoroutine(
    iapRepo: IapRepo,
    productIndex: Int,
    minimal: Boolean,
    offerTag: String?,
    tag: String,
    purchases: MutableList<Purchase>?
) {
    val productDetails = IapRepo.findSkuDetails(productIndex, iapRepo.skuDetails)
    if (productDetails == null) {
        iapRepo.onPurchaseVerified(
            BillingException(
                4001,
                NullPointerException("productDetails is empty")
            )
        )
    } else {
        val offerDetails = productDetails.offers


        val offerList = offerDetails?.let { IapRepo.filterByOfferTag(offerTag, it) }
        // offerList is null only when the product has no offer list at all.
        if (offerList == null){
            iapRepo.onPurchaseVerified(
                BillingException(
                    4001,
                    NullPointerException("offer tag is not contained")
                )
            )
        } else {
            val offerDetail = if (minimal) {
                IapRepo.findSingleTagOffer(
                    offerTag,
                    offerList
                )
            } else {
                IapRepo.findLowestPriceOffer(offerList)
            }
            val firstPrice = offerDetail.pricing
            // A null pricing on the chosen offer ends the check before the verifier is called.
            if (firstPrice == null){
                iapRepo.onPurchaseVerified(
                    BillingException(
                        4001,
                        NullPointerException("pricingPhases is empty")
                    )
                )
            } else {
                val purchase = purchases?.firstOrNull()
                // tag here is the mapped sku from mapSubscriptionSku, not the raw offer tag.
                // Unlike the one-time path, no purchase update is notified afterwards.
                IapVerifier.verifySubscription(
                    iapRepo.context,
                    1,
                    tag,
                    purchase,
                    firstPrice
                )
            }

        }
    }
}
