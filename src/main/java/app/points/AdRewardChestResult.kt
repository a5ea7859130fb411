/*
 * Outcome of a chest claim: success flag, chest points, updated progress and balance.
 */
package app.points

data class AdRewardChestResult(
    val success: Boolean,
    val chestPoints: Int,
    val progress: AdRewardProgress,
    val points: CreditPoints,
)
