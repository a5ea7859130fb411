package adloader

import ad.model.AdError2
import adapter.MediatedAd
import adlistener.AdLoadListener
import android.app.Activity
import app.ads2.AdRequestList

/**
 * Loads one interstitial from a request's sources. No ad network is reachable here, so every
 * request ends as a failed load and no ad is ever held.
 */
class InterstitialAdLoader {
    var mediatedAd: MediatedAd? = null

    fun startLoad(activity: Activity, requests: AdRequestList) {
        (requests.listener as? AdLoadListener)?.onAdLoadFailed(AdError2("no ad source available"))
    }

    fun release(activity: Activity) {
        mediatedAd?.destroy(activity)
        mediatedAd = null
    }
}
