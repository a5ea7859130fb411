/*
 * Defines the weekly Ultra plan with a default for every field; it is both an Ultra and a weekly
 * product, and $9.99 is 9,990,000 micros.
 */
package app.iap

data class UltraWeekly(
    override val purchaseType: Int = 13,
    override val productId: String = "upfoto_ultra_premium",
    override val basePlanId: String = "p1w",
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = "ultra-base-week",
    override val offerPlanTag: String? = null,
    val defaultPrice: String = "$9.99",
    val defaultPriceAmountMicros: Long = 9_990_000L,
) : SubscriptionProduct.UltraProduct, SubscriptionProduct.WeeklyProduct
