package adlistener

import ad.model.AdError2
import ad.model.AdEventInfo

/** Hears one rewarded-ad request: loaded, failed, clicked, shown, closed. */
interface AdEventListener {
    fun onAdLoad(adInfo: AdEventInfo)
    fun onAdLoadFailed(adError: AdError2?)
    fun onAdClick(adInfo: AdEventInfo)
    fun onAdShown()
    fun onAdClosed()
}
