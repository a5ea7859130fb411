package app.billing

import app.points.AdRewardChestResult
import app.points.AdRewardProgress
import org.json.JSONObject

/**
 * The answer to a reward-chest claim: success, the chest's points, the updated ad-reward progress
 * and the "points" balances; missing keys read as false, 0 or empty.
 */
class ChestResultParser : (JSONObject) -> AdRewardChestResult {
    override fun invoke(json: JSONObject): AdRewardChestResult =
        AdRewardChestResult(
            success = json.optBoolean("success"),
            chestPoints = json.optInt("chest_points"),
            progress = AdRewardProgress.ProgressParser.fromJson(json.optJSONObject("progress") ?: JSONObject()),
            points = CreditPointsParser().invoke(json.optJSONObject("points") ?: JSONObject()),
        )
}
