/*
 * Runs when the chest promo closes: unless the activity is finishing or destroyed, it hands the
 * chest's points to onPointsChanged and logs the close.
 */
package credits.reward

import app.analytics.EventLogger
import app.points.CreditPoints

class TreasureCloseAction(
    val helper: CreditsAdRewardHelper,
    val onClose: CreditPoints,
) : () -> Unit {

    override fun invoke() {
        if (helper.activity.isFinishing || helper.activity.isDestroyed) return
        helper.onPointsChanged(onClose)
        EventLogger.logEvent("credits", "credits_treasure_close") {}
    }
}
