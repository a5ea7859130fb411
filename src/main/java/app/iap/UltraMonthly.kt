/*
 * Defines the monthly Ultra plan with a default for every field; it is both an Ultra and a monthly
 * product, and $19.99 is 19,990,000 micros.
 */
package app.iap

data class UltraMonthly(
    override val purchaseType: Int = 13,
    override val productId: String = "upfoto_ultra_premium",
    override val basePlanId: String = "p1m",
    override val offerPlanId: String? = null,
    override val basePlanTag: String? = "ultra-base-month",
    override val offerPlanTag: String? = null,
    val defaultPrice: String = "$19.99",
    val defaultPriceAmountMicros: Long = 19_990_000L,
) : SubscriptionProduct.UltraProduct, SubscriptionProduct.MonthlyProduct
