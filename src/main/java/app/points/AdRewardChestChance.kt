/*
 * Pairs a chest's point amount with the chance of getting it.
 */
package app.points

data class AdRewardChestChance(
    val points: Int,
    val probability: Double
)
