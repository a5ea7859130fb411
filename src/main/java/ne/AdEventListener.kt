package ne

import ad.model.AdError2
import ad.model.AdEventInfo

/** Hears one rewarded slot's ad: loaded, failed, shown (impression), started, closed. */
interface AdEventListener {
    fun onAdLoaded(adInfo: AdEventInfo)
    fun onAdError(error: AdError2)
    fun onAdImpression(adInfo: AdEventInfo)
    fun onAdStarted()
    fun onAdClosed()
}
