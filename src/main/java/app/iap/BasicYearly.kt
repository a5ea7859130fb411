package app.iap

import app.iap.SubscriptionProduct.OfferProduct
import app.iap.SubscriptionProduct.YearlyProduct

data class BasicYearly(
    override val purchaseType: Int,
    override val productId: String,
    override val basePlanId: String,
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = null,
    override val offerPlanTag: String? = null,
    val defaultPrice: String,
    val defaultPriceAmountMicros: Long,
) : OfferProduct, YearlyProduct {
}
