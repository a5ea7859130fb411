/*
 * Outcome of watching one ad: success, points granted, updated progress and balance.
 */
package app.points

data class AdRewardWatchResult(
    val success: Boolean,
    val pointsGranted: Int,
    val progress: AdRewardProgress,
    val points: CreditPoints,
)
