package giftad

import android.app.Activity

/**
 * Rewarded "gift" ad (stand-in: no ad network is linked in, so no ad is shown and the reward
 * callback is never called).
 */
class GiftAdManager private constructor() {
    /** Told when the user earned the reward of a shown gift ad. */
    interface RewardCallback {
        fun onRewarded()
    }

    fun isReady(): Boolean = false

    fun show(activity: Activity, scene: Int, callback: RewardCallback) {}

    /** The enhance result page's name for showing a gift ad to unlock its second result. */
    fun request(activity: Activity, scene: Int, callback: RewardCallback) = show(activity, scene, callback)

    companion object {
        private val instance = GiftAdManager()

        @JvmStatic
        fun get(): GiftAdManager = instance
    }
}
