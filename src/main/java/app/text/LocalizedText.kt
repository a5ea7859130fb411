package app.text

import app.points.AdRewardProgress
import app.points.AdRewardWatchResult
import app.points.CreditPoints
import org.json.JSONObject

/**
 * Reads the server's answer to a reported ad watch: whether it counted, the points it granted,
 * the reward progress and the new balances. Missing fields read as false, 0 or empty.
 */
class LocalizedText(private val kind: Int) : (JSONObject) -> AdRewardWatchResult {
    override fun invoke(json: JSONObject): AdRewardWatchResult {
        val p = json.optJSONObject("points") ?: JSONObject()
        return AdRewardWatchResult(
            success = json.optBoolean("success"),
            pointsGranted = json.optInt("points_granted"),
            progress = AdRewardProgress.ProgressParser.fromJson(json.optJSONObject("progress") ?: JSONObject()),
            points = CreditPoints(
                temporaryPoints = p.optInt("temporary_points"),
                permanentPoints = p.optInt("permanent_points"),
                giftPoints = p.optInt("gift_points"),
                totalAvailable = p.optInt("total_available"),
                nextRefreshAt = p.optLong("next_refresh_at"),
            ),
        )
    }
}
