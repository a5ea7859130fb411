/*
 * Holds one subscription offer: its product, base plan and offer plan ids, and an expiry duration.
 */
package app.purchase

data class SubInfo(
    val productId: String,
    val basePlanId: String,
    val offerPlanId: String,
    val expiryDuration: Long
)
