package app.iap

import app.iap.SubscriptionProduct.OfferProduct
import app.iap.SubscriptionProduct.WeeklyProduct

data class BasicWeekly(
    override val purchaseType: Int = 12,
    override val productId: String = "upfoto_premium_1",
    override val basePlanId: String,
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = null,
    override val offerPlanTag: String? = null,
    val defaultPrice: String,
    val defaultPriceAmountMicros: Long,
) : OfferProduct, WeeklyProduct
