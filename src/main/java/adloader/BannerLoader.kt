package adloader

import ad.model.AdError2
import ad.model.AdLoadParams
import adlistener.BannerListener
import android.app.Activity
import app.ads2.AdRequestList

/**
 * Loads one banner from a request's sources, in order. No ad network is reachable here, so no
 * source yields an adapter and every request ends as a failed load.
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
