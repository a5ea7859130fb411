package adloader

import ad.model.AdError2
import ad.model.AdLoadParams
import adlistener.NativeCardListener
import android.app.Activity
import android.view.View
import app.ads2.AdRequestList

/**
 * Loads one native card from a request's sources, in order. No ad network is reachable here, so
 * no source yields an adapter and every request ends as a failed load.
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
        var request = params
        while (request != null) {
            request = nextRequest()
        }
        notifyLoadFailed(AdError2("no ad source available"))
    }

    fun notifyLoadFailed(error: AdError2) {
        callback?.onFailed(error) ?: listener?.onAdLoadFailed(error)
    }
}
