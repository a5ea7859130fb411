/*
 * Bundles the current ad-reward progress with the chest outcomes on offer.
 */
package app.points

data class AdRewardStatus(
    val progress: AdRewardProgress,
    val chestRewards: List<AdRewardChestChance>,
)
