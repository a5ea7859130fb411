package app.billing

import app.points.CreditPoints
import app.points.CreditUserInfo
import org.json.JSONObject

/** The credit balance in a server answer; missing counts read as 0. */
class CreditPointsParser : (JSONObject) -> CreditPoints {
    override fun invoke(json: JSONObject): CreditPoints =
        CreditPoints(
            temporary = json.optInt("temporary_points"),
            permanent = json.optInt("permanent_points"),
            gift = json.optInt("gift_points"),
            totalAvailable = json.optInt("total_available"),
            nextRefreshAt = json.optLong("next_refresh_at"),
        )
}

/** The user's credits after a purchase check: the "points" object plus the first-install grant. */
class CreditUserInfoParser : (JSONObject) -> CreditUserInfo {
    override fun invoke(json: JSONObject): CreditUserInfo =
        CreditUserInfo(
            CreditPointsParser().invoke(json.optJSONObject("points") ?: JSONObject()),
            json.optBoolean("first_install_granted"),
            json.optInt("granted_points")
        )
}
