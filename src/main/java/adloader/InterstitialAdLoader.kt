/*
 * Walks a request list's sources in order until one adapter loads, skipping sources whose class
 * cannot be made. The first loaded adapter becomes mediatedAd, wrapped in Held when it is not a
 * MediatedAd; each failed attempt is destroyed and the next source tried. release destroys the
 * held ad and marks the loader so later loads are dropped.
 */
package adloader

import ad.model.AdError2
import ad.model.AdEventInfo
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.MediatedAd
import adlistener.AdLoadListener
import android.app.Activity
import android.view.View
import app.ads2.AdRequestList
import com.applovin.impl.O3_2

/**
 * Loads one interstitial (or app-open) ad from a request's sources, in order: each source's
 * network adapter is asked in turn until one fills; when none does, the listener hears a failed
 * load and no ad is held.
 */
class InterstitialAdLoader {
    var mediatedAd: MediatedAd? = null

    private var requests: AdRequestList? = null
    private var index = 0
    /**
     * Set by release; after it a finishing load is destroyed instead of held, and a failure tries
     * no further source.
     */
    private var released = false

    fun startLoad(activity: Activity, requests: AdRequestList) {
        this.requests = requests
        index = 0
        loadNext(activity)
    }

    private fun loadNext(activity: Activity) {
        val list = requests ?: return
        val listener = list.listener as? AdLoadListener
        var source: AdapterSource? = null
        // index moves past every source it looks at, so one whose class is missing is skipped for
        // good; with three sources and the first two missing, the third is tried and index ends at
        // 3.
        while (source == null && index < list.size) source = AdapterSource.create(list[index++])
        if (source == null) {
            listener?.onAdLoadFailed(AdError2("no ad source filled"))
            return
        }
        val attempt = source
        attempt.load(activity, SourceCallback(object : SourceCallback.Events {
            // Only the first loaded or failed report of this attempt counts; a later one is
            // ignored.
            private var settled = false

            override fun loaded(view: View?, info: AdEventInfo) {
                if (settled) return
                settled = true
                if (released) {
                    attempt.destroy(activity)
                    return
                }
                // Held lets adapters of other families be kept as a MediatedAd.
                mediatedAd = attempt.adapter as? MediatedAd ?: Held(attempt)
                listener?.onAdLoad(info)
            }

            override fun failed(error: AdError2) {
                if (settled) return
                settled = true
                attempt.destroy(activity)
                if (!released) loadNext(activity)
            }

            override fun clicked(info: AdEventInfo) {
                listener?.onAdClick(info)
            }

            override fun closed() {
                listener?.onAdClosed()
            }
        }))
    }

    fun release(activity: Activity) {
        released = true
        mediatedAd?.destroy(activity)
        mediatedAd = null
    }

    /** A loaded full-screen adapter of another family, held as the manager's mediated ad. */
    private class Held(private val source: AdapterSource) : MediatedAd() {
        override fun describe(): String = source.toString()
        override fun loadAd(activity: Activity, params: AdLoadParams?, listener: AdLoadCallback?) {}
        override fun isReady(): Boolean = source.isReady()
        override fun showAd(activity: Activity?, listener: O3_2) {
            if (activity == null) listener.b(false) else source.show(activity, listener)
        }
        override fun destroy(activity: Activity?) {
            if (activity != null) source.destroy(activity)
        }
    }
}
