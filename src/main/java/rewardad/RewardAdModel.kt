package rewardad

import ad.model.AdLoadParams
import ads.RewardAdManager
import android.app.Activity
import app.avatar.repo.AnalyticsLogger

/**
 * A rewarded ad slot: which ad unit type it loads, its index among the slots, and the request a
 * screen made (where it came from and how the ad is to be shown).
 */
abstract class RewardAdModel : RewardAdManager() {
    @JvmField
    var adUnit: Int? = null

    @JvmField
    var adIndex: Int = 0

    var pendingSource: Int? = null
    var sourceType: Int = 0
    var entryType: Int = 0
    var showMode: Int = 0
    var tab: String? = null

    /** The sources to try for one load, in order. */
    abstract fun getRequests(activity: Activity): ArrayList<AdLoadParams>

    override fun buildAdSources(activity: Activity): ArrayList<out AdLoadParams?> = getRequests(activity)

    /** Shows the ad when one is ready, else starts loading; listeners hear the outcome. */
    fun request(activity: Activity) {
        if (isReady()) show(activity) else load(activity)
    }

    fun showInner(activity: Activity) = request(activity)

    companion object {
        @JvmStatic
        fun log(message: String) = AnalyticsLogger.logAds(message)
    }
}
