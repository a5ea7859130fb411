package adlistener

import ad.model.AdError2
import ad.model.AdEventInfo
import android.view.View

/** Hears one banner request: loaded (with its view), failed, clicked. Each event defaults to nothing. */
interface BannerListener {
    fun onAdLoaded(view: View?, adInfo: AdEventInfo) {}
    fun onAdLoadFailed(error: AdError2?) {}
    fun onAdClicked(adInfo: AdEventInfo) {}
}
