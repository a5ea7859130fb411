/*
 * Points that subscriptions grant per period, plus a temporary yearly free-trial grant.
 */
package app.points

data class SubscriptionPointsInfo(
    val yearGivePerMonth: Int,
    val monthGivePerMonth: Int,
    val weekGivePerWeek: Int,
    val yearFreeTrialTempGive: Int
)
