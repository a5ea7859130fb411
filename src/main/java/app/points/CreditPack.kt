/*
 * One purchasable credit pack: product id, credits, base and bonus points, bonus ratio and price.
 */
package app.points

data class CreditPack(
    val productId: String,
    val credits: Int,
    val basePoints: Int,
    val bonusPoints: Int,
    val bonusRatio: Int,
    val price: String,
)
