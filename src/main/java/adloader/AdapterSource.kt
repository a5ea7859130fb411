package adloader

import ad.model.AdError2
import ad.model.AdEventInfo
import ad.model.AdLoadParams
import android.app.Activity
import android.content.Context
import android.view.View
import com.applovin.impl.O3_2

/**
 * One source of a request list: the network adapter made from the class its source names. The
 * loaders drive every adapter family through this one face (load, ready, show, view, pause,
 * destroy), whatever base class the adapter of that network extends.
 */
class AdapterSource private constructor(@JvmField val adapter: Any, @JvmField val params: AdLoadParams) :
    AdEventHub.Adapter, BannerLoader.Adapter, NativeCardLoader.Adapter {

    /** Starts the adapter's load; its outcome reaches [callback]. */
    fun load(activity: Activity, callback: SourceCallback) {
        when (val a = adapter) {
            is adapters.RewardedAdBase -> a.load(activity, params, callback)
            is adapter.AdAdapter2 -> a.load(activity, params, callback)
            is mediation.AdAdapter -> a.loadAd(activity, params, callback)
            is mediation.AdAdapter2 -> a.load(activity, params, callback)
            is adapter.MediatedAd -> a.loadAd(activity, params, callback)
            is adapters.MediatedAd -> a.load(activity, params, callback)
            is adapter.BannerAdapterBase -> a.loadAd(activity, params, callback)
            is oe.BannerAdapterBase -> a.load(activity, params, callback)
            is mediation.BannerAdapterBase -> a.load(activity, params, callback)
            is oe.NativeCardAdapterBase -> a.load(activity, params, callback)
            is mediation.NativeCardAdapterBase -> a.load(activity, params, callback)
            else -> callback.onAdLoadFailed(activity, AdError2("${params.sourceKind}: not an ad adapter"))
        }
    }

    override fun isReady(): Boolean = when (val a = adapter) {
        is adapters.RewardedAdBase -> a.isReady()
        is adapter.AdAdapter2 -> a.isLoaded()
        is mediation.AdAdapter -> a.isReady
        is mediation.AdAdapter2 -> a.isLoaded
        is adapter.MediatedAd -> a.isReady()
        is adapters.MediatedAd -> a.isReady()
        else -> false
    }

    /** Shows a loaded full-screen ad; answers whether the network was asked to show it. */
    fun show(activity: Activity): Boolean = when (val a = adapter) {
        is adapters.RewardedAdBase -> a.show(activity)
        is adapter.AdAdapter2 -> a.show(activity)
        is mediation.AdAdapter -> a.show(activity)
        is mediation.AdAdapter2 -> a.show(activity)
        else -> false
    }

    /** Shows a loaded interstitial or app-open ad; [listener] hears whether it was shown. */
    fun show(activity: Activity, listener: O3_2) {
        when (val a = adapter) {
            is adapter.MediatedAd -> a.show(activity, listener)
            is adapters.MediatedAd -> if (a.isReady()) a.show(activity, listener) else listener.b(false)
            else -> listener.b(show(activity))
        }
    }

    /** The rewarded loader's name for showing the held ad. */
    override fun dismiss(activity: Activity) {
        show(activity)
    }

    override fun release(activity: Activity) = destroy(activity)

    override fun destroy(activity: Activity) {
        when (val a = adapter) {
            is adapters.RewardedAdBase -> a.destroy(activity)
            is adapter.AdAdapter2 -> a.destroy(activity)
            is mediation.AdAdapter -> a.destroy(activity)
            is mediation.AdAdapter2 -> a.destroy(activity)
            is adapter.MediatedAd -> a.destroy(activity)
            is adapters.MediatedAd -> a.destroy(activity)
            is adapter.BannerAdapterBase -> a.destroy(activity)
            is oe.BannerAdapterBase -> a.destroy(activity)
            is mediation.BannerAdapterBase -> a.destroy(activity)
            is oe.NativeCardAdapterBase -> a.destroy(activity)
            is mediation.NativeCardAdapterBase -> a.destroy(activity)
        }
    }

    override fun resume() {
        when (val a = adapter) {
            is adapter.BannerAdapterBase -> a.resumeAutoRefresh()
            is oe.BannerAdapterBase -> a.onResume()
            is mediation.BannerAdapterBase -> a.onResume()
        }
    }

    override fun pause() {
        when (val a = adapter) {
            is adapter.BannerAdapterBase -> a.pauseAutoRefresh()
            is oe.BannerAdapterBase -> a.onPause()
            is mediation.BannerAdapterBase -> a.onPause()
        }
    }

    override fun createView(activity: Activity, layoutId: Int, size: Int): View? = when (val a = adapter) {
        is oe.NativeCardAdapterBase -> a.getAdView(activity, layoutId, size)
        is mediation.NativeCardAdapterBase -> a.getAdView(activity, layoutId, size)
        else -> null
    }

    override fun toString(): String = "${params.sourceKind}/${params.placement}"

    companion object {
        /**
         * The adapter of [params]'s source, made from the class it names; null when no class of
         * that name is in the app (the request list then goes on to its next source).
         */
        @JvmStatic
        fun create(params: AdLoadParams?): AdapterSource? {
            if (params == null) return null
            return try {
                AdapterSource(Class.forName(params.sourceKind).getDeclaredConstructor().newInstance(), params)
            } catch (e: ReflectiveOperationException) {
                null
            } catch (e: LinkageError) {
                null
            }
        }
    }
}

/**
 * What one adapter reports while it loads and shows, under every name the adapter families call
 * it by; each report reaches [events] once it is sorted into loaded, failed, clicked, shown,
 * rewarded or closed.
 */
class SourceCallback(private val events: Events) :
    mediation.AdEventListener, mediation.BannerCallback, mediation.AppOpenCallback,
    me.BannerCallback, me.NativeAdCallback,
    adcallback.AdEventListener, adcallback.BannerCallback, adcallback.NativeAdCallback,
    adevent.AdEventListener,
    adapters.MediationAdapter.AdLoadCallback, oe.MediationAdapter.AdLoadCallback {

    /** The loader's side of one adapter's reports. */
    interface Events {
        fun loaded(view: View?, info: AdEventInfo)
        fun failed(error: AdError2)
        fun clicked(info: AdEventInfo) {}
        fun shown() {}
        fun rewarded() {}
        fun closed() {}
    }

    override fun onAdLoaded(context: Context?, view: Any?, info: AdEventInfo) = events.loaded(view as? View, info)
    override fun onLoad(context: Context?, info: AdEventInfo) = events.loaded(null, info)
    override fun onAdLoadFailed(context: Context?, error: AdError2) = events.failed(error)
    override fun onAdFailed(context: Context?, error: AdError2) = events.failed(error)
    override fun onError(context: Context?, error: AdError2) = events.failed(error)
    override fun onAdClicked(context: Context?, info: AdEventInfo) = events.clicked(info)
    override fun onClick(context: Context?, info: AdEventInfo) = events.clicked(info)
    override fun onAdShown(context: Context?) = events.shown()
    override fun onAdDisplayed(context: Context?) = events.shown()
    override fun onShow(context: Context?) = events.shown()
    override fun onReward(context: Context?) = events.rewarded()
    override fun onAdClosed(context: Context?) = events.closed()
    override fun onClose(context: Context?) = events.closed()
    override fun onAdResponse() {}
}
