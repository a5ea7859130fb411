package adloader

import ad.model.AdError2
import ad.model.AdEventInfo
import ad.model.AdLoadParams
import adlistener.BannerListener
import android.app.Activity
import android.view.View
import app.ads2.AdRequestList

/**
 * Loads one banner from a request's sources, in order: each source's network adapter is asked in
 * turn until one fills; when none does, the listener hears a failed load.
 */
class BannerLoader {
    /** The network adapter holding a loaded banner. */
    interface Adapter {
        fun destroy(activity: Activity)
        fun resume()
        fun pause()
    }

    /** Passes the loader's outcome on to its listener. */
    class BannerCallback(@JvmField val loader: BannerLoader) {
        fun onFailed(error: AdError2) {
            loader.listener?.onAdLoadFailed(error)
        }
    }

    var callback: BannerCallback? = null
    var activity: Activity? = null
    var adapter: Adapter? = null
    var fallbackAdapter: Adapter? = null
    var listener: BannerListener? = null
    var index = 0
    var requestList: AdRequestList? = null

    /** The next source of the request list, or null when all were tried. */
    fun nextRequest(): AdLoadParams? {
        val list = requestList ?: return null
        if (index >= list.size) return null
        return list[index++]
    }

    /** Tries [params] and then the remaining sources; with none left the load fails. */
    fun loadAdapter(params: AdLoadParams?) {
        val host = activity
        var source = AdapterSource.create(params)
        while (source == null && params != null) source = AdapterSource.create(nextRequest() ?: break)
        if (source == null || host == null) {
            notifyLoadFailed(AdError2("no ad source filled"))
            return
        }
        val attempt = source
        attempt.load(host, SourceCallback(object : SourceCallback.Events {
            private var settled = false

            override fun loaded(view: View?, info: AdEventInfo) {
                if (settled) return
                settled = true
                val hears = listener
                if (hears == null) {
                    attempt.destroy(host)
                    return
                }
                adapter = attempt
                hears.onAdLoaded(view, info)
            }

            override fun failed(error: AdError2) {
                if (settled) return
                settled = true
                attempt.destroy(host)
                if (listener != null) loadAdapter(nextRequest())
            }

            override fun clicked(info: AdEventInfo) {
                listener?.onAdClicked(info)
            }
        }))
    }

    fun notifyLoadFailed(error: AdError2) {
        callback?.onFailed(error) ?: listener?.onAdLoadFailed(error)
    }
}
