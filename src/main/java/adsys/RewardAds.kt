// Stand-in for the enhance result page's rewarded ad: no ad network is linked in, so nothing ever
// loads; a load ends at once as "no fill" through the listener's own callback.
package adsys

import adlistener.RewardListener
import android.app.Activity

object RewardAds {
    private var listener: RewardListener? = null

    /** The page that hears the next load and show. */
    fun attach(listener: RewardListener) {
        this.listener = listener
    }

    fun useNewLoader(): Boolean = true

    fun hasLoadedAd(): Boolean = false

    fun preload(activity: Activity, scene: Int) {}

    fun load(activity: Activity, scene: Int, placement: Int) {
        listener?.onRewardAdLoadFinished(false)
    }

    /** Nothing is loaded, so the ad closes unrewarded. */
    fun show(scene: Int, placement: Int, activity: Activity, source: String?) {
        listener?.onRewardAdClosed(false)
    }

    fun pause(activity: Activity) {}

    fun resume(activity: Activity) {}

    fun release(activity: Activity) {
        if (listener === activity) listener = null
    }
}
