package adloader

import ad.model.AdError2
import ad.model.AdEventInfo
import ad.model.AdLoadParams
import adlistener.NativeCardListener
import android.app.Activity
import android.view.View
import app.ads2.AdRequestList

/**
 * Loads one native card from a request's sources, in order: each source's network adapter is asked in
 * turn until one fills; when none does, the listener hears a failed load.
 */
class NativeCardLoader {
    /** The network adapter holding a loaded native ad; builds its view on demand. */
    interface Adapter {
        fun destroy(activity: Activity)
        fun createView(activity: Activity, layoutId: Int, size: Int): View?
    }

    /** Passes the loader's outcome on to its listener. */
    class NativeAdCallback(@JvmField val loader: NativeCardLoader) {
        fun onFailed(error: AdError2) {
            loader.listener?.onAdLoadFailed(error)
        }
    }

    var callback: NativeAdCallback? = null
    var activity: Activity? = null
    var adapter: Adapter? = null
    var listener: NativeCardListener? = null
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
