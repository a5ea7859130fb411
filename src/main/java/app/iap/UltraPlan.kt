package app.iap

/** Named subscription plans; stored by name as the active plan. */
enum class UltraPlan(val product: SubscriptionProduct) {
    ULTRA_YEARLY(UltraYearly()),
    ULTRA_MONTHLY(UltraMonthly()),
    ULTRA_WEEKLY(UltraWeekly()),
    SUB_RENEW_BASE(
        BasicYearly(
            purchaseType = 11, productId = "upfoto_premium", basePlanId = "p1y",
            basePlanTag = "renew-base-year", defaultPrice = "", defaultPriceAmountMicros = 0L,
        )
    ),
    SUB_RENEW_BASE_HIGH(
        BasicYearly(
            purchaseType = 11, productId = "upfoto_premium", basePlanId = "p1y",
            basePlanTag = "renew-base-year-high", defaultPrice = "", defaultPriceAmountMicros = 0L,
        )
    ),
    WEEKLY_BASE_399(BasicWeekly(basePlanId = "p1w", basePlanTag = "base-week", defaultPrice = "$3.99", defaultPriceAmountMicros = 3_990_000L)),
}
