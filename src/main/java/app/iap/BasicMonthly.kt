package app.iap

import app.iap.SubscriptionProduct.MonthlyProduct
import app.iap.SubscriptionProduct.OfferProduct

data class BasicMonthly(
    override val purchaseType: Int = 11,
    override val productId: String = "upfoto_premium",
    override val basePlanId: String,
    override val offerPlanId: String? = "first-month-special-offer",
    override val basePlanTag: String? = null,
    override val offerPlanTag: String? = null,
    val defaultPrice: String,
    val defaultPriceAmountMicros: Long,
) : OfferProduct, MonthlyProduct
