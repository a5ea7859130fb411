/*
 * Builds an ad reward chest result from one JSON object, reading flat fields directly and handing
 * the nested progress object to the progress parser.
 */
package app.billing

import app.points.AdRewardChestResult as ChestResult
import app.points.CreditPoints
import app.points.AdRewardProgress as RewardProgress
import org.json.JSONObject

class CreditsInfoParser : (JSONObject) -> ChestResult {
    override fun invoke(json: JSONObject): ChestResult =
        ChestResult(
            success = json.optBoolean("success"),
            chestPoints = json.optInt("chest_points"),
            progress = RewardProgress.ProgressParser.fromJson(json.optJSONObject("progress") ?: JSONObject()),
            points = (json.optJSONObject("points") ?: JSONObject()).let { p ->
                CreditPoints(
                    temporary = p.optInt("temporary_points"),
                    permanent = p.optInt("permanent_points"),
                    gift = p.optInt("gift_points"),
                    totalAvailable = p.optInt("total_available"),
                    nextRefreshAt = p.optLong("next_refresh_at"),
                )
            },
        )
}
