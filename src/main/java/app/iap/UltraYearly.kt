/*
 * Defines the yearly Ultra plan with a default for every field; it is both an Ultra and a yearly
 * product, and $99.99 is 99,990,000 micros.
 */
package app.iap

data class UltraYearly(
    override val purchaseType: Int = 13,
    override val productId: String = "upfoto_ultra_premium",
    override val basePlanId: String = "p1y",
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = "ultra-base-year",
    override val offerPlanTag: String? = null,
    val defaultPrice: String = "$99.99",
    val defaultPriceAmountMicros: Long = 99_990_000L,
) : SubscriptionProduct.UltraProduct, SubscriptionProduct.YearlyProduct
