package adloader

import ad.model.AdError2
import ad.model.AdEventInfo
import adlistener.AdEventListener
import android.app.Activity
import android.view.View
import app.ads2.AdRequestList

/**
 * Loads one rewarded ad from a request's sources, in order: each source's network adapter is
 * asked in turn until one fills; when none does, the request's listener hears a failed load.
 */
class AdEventHub {
    /** The network adapter holding a loaded ad. */
    interface Adapter {
        fun isReady(): Boolean
        fun dismiss(activity: Activity)
        fun release(activity: Activity)

        val isAdReady: Boolean get() = isReady()
    }

    var adapter: Adapter? = null

    /** The request's listener, cleared when its slot lets the ad go. */
    var listener: Any? = null

    /** A request waiting to be shown, cleared with the listener. */
    var pending: Any? = null

    private var requests: AdRequestList? = null
    private var index = 0

    fun start(activity: Activity, requests: AdRequestList) {
        listener = requests.listener
        this.requests = requests
        index = 0
        loadNext(activity)
    }

    private fun loadNext(activity: Activity) {
        val list = requests ?: return
        if (listener == null) return
        var source: AdapterSource? = null
        while (source == null && index < list.size) source = AdapterSource.create(list[index++])
        if (source == null) {
            val error = AdError2("no ad source filled")
            (listener as? AdEventListener)?.onAdLoadFailed(error)
            (listener as? ne.AdEventListener)?.onAdError(error)
            return
        }
        val attempt = source
        attempt.load(activity, SourceCallback(object : SourceCallback.Events {
            private var settled = false

            override fun loaded(view: View?, info: AdEventInfo) {
                if (settled) return
                settled = true
                if (listener == null) {
                    attempt.release(activity)
                    return
                }
                adapter = attempt
                (listener as? AdEventListener)?.onAdLoad(info)
                (listener as? ne.AdEventListener)?.onAdLoaded(info)
            }

            override fun failed(error: AdError2) {
                if (settled) return
                settled = true
                attempt.release(activity)
                loadNext(activity)
            }

            override fun clicked(info: AdEventInfo) {
                (listener as? AdEventListener)?.onAdClick(info)
            }

            override fun shown() {
                (listener as? ne.AdEventListener)?.onAdImpression(AdEventInfo("", "RV", attempt.toString()))
            }

            override fun rewarded() {
                (listener as? AdEventListener)?.onAdShown()
                (listener as? ne.AdEventListener)?.onAdStarted()
            }

            override fun closed() {
                (listener as? AdEventListener)?.onAdClosed()
                (listener as? ne.AdEventListener)?.onAdClosed()
            }
        }))
    }

    fun release(activity: Activity) {
        adapter?.release(activity)
        adapter = null
    }
}
