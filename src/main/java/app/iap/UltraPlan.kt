package app.iap

/** Named subscription plans; stored by name as the active plan. */
enum class UltraPlan(val product: SubscriptionProduct) {
    ULTRA_YEARLY(UltraYearly()),
    ULTRA_MONTHLY(UltraMonthly()),
    ULTRA_WEEKLY(UltraWeekly()),
    SUB_RENEW_BASE(YearlyPlan(basePlanTag = "renew-base-year")),
    SUB_RENEW_BASE_HIGH(YearlyPlan(basePlanTag = "renew-base-year-high")),
    WEEKLY_BASE_399(WeeklyPlan(basePlanTag = "base-week")),
}

/** Base yearly plan of the premium subscription. */
data class YearlyPlan(
    override val purchaseType: Int = 11,
    override val productId: String = "upfoto_premium",
    override val basePlanId: String = "p1y",
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = null,
    override val offerPlanTag: String? = null,
) : SubscriptionProduct.OfferProduct, SubscriptionProduct.YearlyProduct

/** Base weekly plan of the premium subscription. */
data class WeeklyPlan(
    override val purchaseType: Int = 12,
    override val productId: String = "upfoto_premium_1",
    override val basePlanId: String = "p1w",
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = null,
    override val offerPlanTag: String? = null,
) : SubscriptionProduct.OfferProduct, SubscriptionProduct.WeeklyProduct
