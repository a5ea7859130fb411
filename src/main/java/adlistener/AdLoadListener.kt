package adlistener

import ad.model.AdError2
import ad.model.AdEventInfo

/** Hears one full-screen ad request: loaded, failed, clicked, closed. */
interface AdLoadListener {
    fun onAdLoad(adInfo: AdEventInfo)
    fun onAdLoadFailed(adError: AdError2?)
    fun onAdClick(adInfo: AdEventInfo)
    fun onAdClosed()
}
