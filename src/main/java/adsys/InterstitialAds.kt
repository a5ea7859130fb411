// Stand-in for the enhance result page's interstitial: no ad network is linked in, so none is ever
// loaded and a show reports that no ad was shown.
package adsys

import adlistener.InterstitialListener
import android.app.Activity

open class InterstitialAds {
    private var listener: InterstitialListener? = null

    fun attach(listener: InterstitialListener) {
        this.listener = listener
    }

    fun release(listener: InterstitialListener) {
        if (this.listener === listener) this.listener = null
    }

    fun isLoaded(): Boolean = false

    fun show(activity: Activity, scene: Int, source: String?) {
        listener?.onInterstitialShowResult(false)
    }

    companion object {
        private val instance = InterstitialAds()

        @JvmStatic
        fun get(): InterstitialAds = instance
    }
}
