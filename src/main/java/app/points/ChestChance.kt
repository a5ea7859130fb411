package app.points

/** One chest outcome (points and probability), under the name the reward-config parser uses. */
typealias ChestChance = AdRewardChestChance
