package adloader

import ad.model.AdError2
import adlistener.AdEventListener
import android.app.Activity
import app.ads2.AdRequestList

/**
 * Loads one rewarded ad from a request's sources. No ad network is reachable here, so every
 * request ends as a failed load, no adapter is ever held and no reward is paid.
 */
class AdEventHub {
    /** The network adapter holding a loaded ad. */
    interface Adapter {
        fun isReady(): Boolean
        fun dismiss(activity: Activity)
        fun release(activity: Activity)

        val isAdReady: Boolean get() = isReady()
    }

    var adapter: Adapter? = null

    /** The request's listener, cleared when its slot lets the ad go. */
    var listener: Any? = null

    /** A request waiting to be shown, cleared with the listener. */
    var pending: Any? = null

    fun start(activity: Activity, requests: AdRequestList) {
        listener = requests.listener
        (requests.listener as? AdEventListener)?.onAdLoadFailed(AdError2("no ad source available"))
        (requests.listener as? ne.AdEventListener)?.onAdError(AdError2("no ad source available"))
    }

    fun release(activity: Activity) {
        adapter?.release(activity)
        adapter = null
    }
}
