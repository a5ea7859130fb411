package adlistener

import ad.model.AdError2
import ad.model.AdEventInfo
import android.view.View

/** Hears one banner request: loaded (with its view), failed, clicked. Each event defaults to nothing. */
interface BannerListener {
    fun onAdLoaded(view: View?, adInfo: AdEventInfo) {}
    fun onAdLoadFailed(error: AdError2?) {}
    fun onAdClicked(adInfo: AdEventInfo) {}
    /** The enhance result page's names for a banner that showed and one that was clicked. */
    fun onBannerShown() {}
    fun onBannerClick() {}
}
