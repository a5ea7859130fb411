package app.points

/**
 * Point balances by kind, with the total available and nextRefreshAt.
 */
data class CreditPoints(
    val temporaryPoints: Int,
    val permanentPoints: Int,
    val giftPoints: Int,
    val totalAvailable: Int,
    val nextRefreshAt: Long,
    /** Possible chest outcomes with their chances; empty when the answer carries none. */
    val chestRewards: List<AdRewardChestChance> = emptyList(),
    )
