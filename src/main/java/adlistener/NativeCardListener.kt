package adlistener

import ad.model.AdError2
import ad.model.AdEventInfo
import android.view.View

/** Hears one native card request: loaded (with its view), failed, clicked. */
interface NativeCardListener {
    fun onAdLoaded(view: View?, adInfo: AdEventInfo)
    fun onAdLoadFailed(error: AdError2?)
    fun onAdClicked(adInfo: AdEventInfo)
}
