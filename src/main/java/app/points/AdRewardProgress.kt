/*
 * Records where the user stands in the rounds of ad watching and builds that record from a JSON
 * object. ProgressParser.fromJson reads every field with the opt getters, so a missing key gives 0
 * or false instead of throwing.
 */
package app.points

import org.json.JSONObject

data class AdRewardProgress(
    val round: Int,
    val roundSize: Int,
    val roundWatched: Int,
    val totalWatched: Int,
    val chestClaimable: Boolean,
    val nodeRewards: List<Int>,
    val watchCooldownSeconds: Int,
) {


    object ProgressParser {
        fun fromJson(json: JSONObject): AdRewardProgress {
            val nodeRewardsArray = json.optJSONArray("node_rewards")
            // A missing or non-array node_rewards gives an empty list; an entry that is not a
            // number reads as 0, so [5,"x",10] becomes [5,0,10].
            val nodes = nodeRewardsArray?.let { array ->
                List(array.length()) { index ->
                    array.optInt(index)
                }
            } ?: emptyList()

            return AdRewardProgress(
                round = json.optInt("round"),
                roundSize = json.optInt("round_size"),
                roundWatched = json.optInt("round_watched"),
                totalWatched = json.optInt("total_watched"),
                chestClaimable = json.optBoolean("chest_claimable"),
                nodeRewards = nodes,
                watchCooldownSeconds = json.optInt("watch_cooldown_seconds"),
            )
        }
    }
}
