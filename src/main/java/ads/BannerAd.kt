/*
 * Manages one banner ad slot. load builds a request list from the subclass sources and hands it to
 * a BannerLoader. BannerAdListener then stores the loaded view and calls refreshView, which moves
 * that view into adContainer. show releases an expired ad, records the container, loads if needed
 * and refreshes. release removes the view, destroys the adapters and resets the fields so the next
 * load starts over. pause and resume forward to the adapter and keep pausedAt.
 */
package ads

import clock.MonotonicClock
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads2.AdRequestList
import app.callback2.PlaybackCallback
import ad.model.AdError2
import log.LogUtil
import log.Logger
import adloader.BannerLoader
import adlistener.BannerListener
import app.helper.DeviceCheck as PrefStore

abstract class BannerAd : AdBase() {
    @JvmField
    var loader: BannerLoader? = null
    @JvmField
    var adView: View? = null
    @JvmField
    var adContainer: LinearLayout? = null
    /**
     * Time of the first refresh that happened while paused. load clears it, and resume clears it
     * when the resume comes within 500 ms of it.
     */
    @JvmField
    var pausedAt = 0L
    @JvmField
    var paused = false

    /**
     * Every refreshView calls onPrepare on each listener, and an ad click calls onRelease.
     */
    @JvmField
    val listeners = ArrayList<PlaybackCallback>(1)

    /**
     * Duplicates are ignored, so each listener is notified at most once per event.
     */
    fun addListener(listener: PlaybackCallback) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Errors during teardown are logged and swallowed, so the state fields below are reset in
     * every case.
     */
    fun release(activity: Activity) {
        try {
            // Remove view
            if (adView?.parent is ViewGroup) {
                val adParent = adView?.parent as ViewGroup
                adParent.removeView(adView)
            }

            // Cleanup loader
            loader?.let { loaderInstance ->
                loaderInstance.adapter?.destroy(activity)
                // The fallback adapter is destroyed only when it is a different object from the
                // main adapter, so the same adapter is never destroyed twice.
                if (loaderInstance.fallbackAdapter != null &&
                    loaderInstance.adapter != loaderInstance.fallbackAdapter) {
                    loaderInstance.fallbackAdapter?.destroy(activity)
                }
                // Detaches this banner's listener and activity from the loader being dropped.
                loaderInstance.listener = null
                loaderInstance.activity = null
            }
        } catch (e: Throwable) {
            LogUtil.logError("bahda", e)
        }

        // Reset state
        loader = null
        adView = null
        adContainer = null
        loading = false
    }

    open fun load(activity: BaseActivity, adLayout: LinearLayout?) {
        // Expire old ad
        if (isLoadExpired()) {
            // A load stuck for more than ten minutes is abandoned, and the new layout becomes the
            // container.
            loading = false
            release(activity)
            adContainer = adLayout
        }

        if (loading) return
        // A new request starts only when there is no loader or no view yet. A loaded banner is
        // kept as it is.
        if (loader == null || adView == null) {
            loading = true
            val currentTime = System.currentTimeMillis()
            // loadStartTime is taken from the strictly increasing shared clock and feeds
            // isLoadExpired.
            loadStartTime = if (currentTime > MonotonicClock.lastTime) {
                currentTime.also { MonotonicClock.lastTime = it }
            } else {
                (MonotonicClock.lastTime + 1).also { MonotonicClock.lastTime = it }
            }
            pausedAt = 0L

            // Build AdRequestList
            val list = AdRequestList(BannerAdListener(this))
            list.addAll(buildAdSources(activity))

            val lo = BannerLoader().apply {
                callback = BannerLoader.BannerCallback(this)
                this.activity = activity
            }
            val applicationContext = activity.applicationContext
            // The request list must carry a non-null BannerListener. Otherwise load throws
            // IllegalArgumentException.
            val adListener = list.listener
                ?: throw IllegalArgumentException("BannerAD:requestList.getADListener() == null, please check.")
            if (adListener !is BannerListener) {
                throw IllegalArgumentException("BannerAD:requestList.getADListener() type error, please check.")
            }
            lo.index = 0
            lo.listener = adListener
            lo.requestList = list
            // On low memory, the loader reports a failure instead of requesting anything. That
            // failure reaches BannerAdListener, which clears loading.
            if (PrefStore.isLowMemory(applicationContext)) {
                lo.notifyLoadFailed(AdError2("Free RAM Low, can't load ads."))
            } else {
                lo.loadAdapter(lo.nextRequest())
            }
            loader = lo
            Logger.logBeta("load banner ${list.size}")
        }
    }

    fun resume() {
        loader?.adapter?.resume()
        paused = false
        val currentTime = System.currentTimeMillis()
        MonotonicClock.lastTime = if (currentTime > MonotonicClock.lastTime) {
            currentTime
        } else {
            MonotonicClock.lastTime + 1
        }
        // A resume less than 500 ms after pausedAt clears it. Example: pausedAt 10,000 and clock
        // 10,300 give 300, so pausedAt becomes 0. When pausedAt is already 0, the difference is
        // large and nothing changes.
        if (MonotonicClock.lastTime - pausedAt < 500) {
            pausedAt = 0L
        }
    }

    fun pause() {
        loader?.adapter?.pause()
        paused = true
    }

    /**
     * Needs both a loader and a loaded view. Without either it returns before touching the layout
     * or the listeners.
     */
    fun refreshView() {
        if (loader == null) return
        val view = adView ?: return

        val parent = view.parent
        // A view held by another parent is taken out of it, that parent is hidden, and the view is
        // added to adContainer.
        if (parent != adContainer) {
            if (parent is ViewGroup) {
                parent.removeView(view)
                parent.visibility = View.GONE
            }
            adContainer?.addView(view)
        }

        adContainer?.visibility = View.VISIBLE

        for (listener in listeners) {
            listener.onPrepare()
        }

        // Only the first refresh while paused stamps pausedAt. Later refreshes keep that time.
        if (paused && pausedAt == 0L) {
            val currentTime = System.currentTimeMillis()
            pausedAt = if (currentTime > MonotonicClock.lastTime) {
                currentTime.also { MonotonicClock.lastTime = it }
            } else {
                (MonotonicClock.lastTime + 1).also { MonotonicClock.lastTime = it }
            }
        }
    }

    /**
     * An expired ad is released first, so load makes a new request. Otherwise refreshView shows
     * the existing view right away, and a fresh load shows its view through the listener callback.
     */
    fun show(activity: BaseActivity, adLayout: LinearLayout) {
        if (isExpired()) {
            release(activity)
        }
        adContainer = adLayout
        load(activity, adLayout)
        refreshView()
    }
}
