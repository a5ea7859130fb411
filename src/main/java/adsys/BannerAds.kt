// Stand-in for the enhance result page's banner: no ad network is linked in, so a show ends as
// "no fill" for each registered listener.
package adsys

import adlistener.BannerListener
import android.app.Activity
import android.view.ViewGroup

class BannerAds private constructor() {
    val listeners = ArrayList<BannerListener>()

    fun register(listener: BannerListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: BannerListener) {
        listeners.remove(listener)
    }

    fun show(activity: Activity, container: ViewGroup) {
        listeners.toList().forEach { it.onAdLoadFailed(null) }
    }

    fun pause() {}

    fun resume() {}

    companion object {
        private val instance = BannerAds()

        @JvmStatic
        fun get(): BannerAds = instance
    }
}
