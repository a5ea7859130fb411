/*
 * Converts a consume response into a points purchase result; missing or mistyped fields become
 * false or 0 instead of throwing.
 */
package app.billing

import app.points.PointsPurchaseResult
import org.json.JSONObject

class ConsumeRequestBody : (JSONObject) -> PointsPurchaseResult {
    override fun invoke(json: JSONObject): PointsPurchaseResult =
        PointsPurchaseResult(
            success = json.optBoolean("success"),
            pointsGranted = json.optInt("points_granted"),
            totalAvailable = json.optInt("total_available"),
        )
}
