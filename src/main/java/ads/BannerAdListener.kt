/*
 * Routes BannerLoader callbacks to the owning BannerAd. A successful load clears loading, stamps
 * loadedTime, stores the view and refreshes it into place. A failure only clears loading. A click
 * calls onRelease on each registered listener.
 */
package ads

import clock.MonotonicClock
import android.view.View
import ad.model.AdError2
import ad.model.AdEventInfo
import log.Logger
import adlistener.BannerListener

class BannerAdListener(@JvmField val banner: BannerAd) : BannerListener {

    override fun onAdLoaded(view: View?, adInfo: AdEventInfo) {
        banner.loading = false

        val currentTime = System.currentTimeMillis()
        // This stamp becomes loadedTime, which isExpired later measures against thirty minutes.
        MonotonicClock.lastTime = if (currentTime > MonotonicClock.lastTime) {
            currentTime
        } else {
            MonotonicClock.lastTime + 1
        }.also { banner.loadedTime = it }

        banner.adView = view
        banner.refreshView()
    }

    override fun onAdLoadFailed(error: AdError2?) {
        banner.loading = false
        Logger.logBeta("load banner failed $error")
    }

    override fun onAdClicked(adInfo: AdEventInfo) {
        for (listener in banner.listeners) {
            listener.onRelease()
        }
    }
}
