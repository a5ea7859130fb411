/*
 * Points one product grants, split into base and bonus, with the bonus percent.
 */
package app.points

data class ProductPoints(
    val points: Int,
    val basePoints: Int,
    val bonusPoints: Int,
    val bonusRatio: Int
)
