/*
 * Manages one native card ad. load works like the banner load, but an inline listener stores the
 * loaded view and tells the VisibilityListeners: onRefresh on load, onClear on failure and onHide
 * on click. show asks the loader's adapter to build the card with a layout id and size chosen by
 * the subclass, swaps it into the given layout and calls onShow. release resets the fields, so
 * isLoaded is false until the next successful load.
 */
package ads

import clock.MonotonicClock
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads2.AdRequestList
import app.callback2.VisibilityListener
import ad.model.AdError2
import ad.model.AdEventInfo
import log.LogUtil
import log.Logger
import adloader.NativeCardLoader
import adlistener.NativeCardListener
import app.helper.DeviceCheck as PrefStore

abstract class NativeCardAd : AdBase() {
    @JvmField
    var loader: NativeCardLoader? = null
    @JvmField
    var adView: View? = null
    /**
     * Set true only after show has added a card to a layout, and cleared by release.
     */
    @JvmField
    var shown = false

    @JvmField
    val listeners = ArrayList<VisibilityListener>(1)

    fun addListener(listener: VisibilityListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * show passes true for showInfo only when style is 1.
     */
    abstract fun resolveAdSize(showInfo: Boolean, activity: Activity): Int

    abstract fun resolveLayoutId(style: Int): Int

    /**
     * Only the main adapter is destroyed. Errors are logged, and the fields are reset afterwards
     * in every case.
     */
    fun release(activity: Activity) {
        try {
            val adParent = adView?.parent
            if (adParent is ViewGroup) {
                adParent.removeView(adView)
            }
            loader?.let {
                it.adapter?.destroy(activity)
                it.listener = null
                it.activity = null
            }
        } catch (e: Throwable) {
            LogUtil.logError("cahda", e)
        }
        loading = false
        shown = false
        loader = null
        adView = null
    }

    fun isLoaded(): Boolean {
        // True only after a load callback has delivered a view and no release has happened since.
        return loader != null && adView != null
    }

    fun removeListener(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    open fun load(activity: Activity) {
        // Expire old ad
        if (isLoadExpired()) {
            // A load running longer than ten minutes is dropped so that a new request can start
            // below.
            loading = false
            release(activity)
        }

        if (loading) {
            return
        }
        if (loader == null || adView == null) {
            loading = true
            val currentTime = System.currentTimeMillis()
            loadStartTime = if (currentTime > MonotonicClock.lastTime) {
                currentTime.also { MonotonicClock.lastTime = it }
            } else {
                (MonotonicClock.lastTime + 1).also { MonotonicClock.lastTime = it }
            }

            // The inline listener writes straight into this ad's fields, so the callbacks update
            // the ad that started the load.
            val requestList = AdRequestList(object : NativeCardListener {
                override fun onAdLoaded(view: View?, adInfo: AdEventInfo) {
                    Logger.logBeta("native card onAdLoad $loader")
                    loading = false

                    val currentTime = System.currentTimeMillis()
                    MonotonicClock.lastTime = if (currentTime > MonotonicClock.lastTime) {
                        currentTime
                    } else {
                        MonotonicClock.lastTime + 1
                    }
                    // loadedTime comes from the shared clock and is what isExpired compares
                    // against thirty minutes.
                    loadedTime = MonotonicClock.lastTime
                    
                    // Unlike the banner, the loaded view is only stored here. A card reaches a
                    // layout only when show runs.
                    adView = view

                    for (listener in listeners) {
                        listener.onRefresh()
                    }
                }

                override fun onAdLoadFailed(error: AdError2?) {
                    Logger.logBeta("native card onAdLoadFailed $error")
                    loading = false
                    for (listener in listeners) {
                        listener.onClear()
                    }
                }

                override fun onAdClicked(adInfo: AdEventInfo) {
                    Logger.logBeta("native card onAdClick")
                    for (listener in listeners) {
                        listener.onHide()
                    }
                }
            })

            requestList.addAll(buildAdSources(activity))

            val lo = NativeCardLoader().apply {
                callback = NativeCardLoader.NativeAdCallback(this)
                this.activity = activity
            }
            val applicationContext = activity.applicationContext
            // The request list must hold a non-null NativeCardListener. Otherwise load throws
            // IllegalArgumentException.
            val adListener = requestList.listener
                ?: throw IllegalArgumentException("NativeCardAD:requestList.getADListener() == null, please check.")
            if (adListener !is NativeCardListener) {
                throw IllegalArgumentException("NativeCardAD:requestList.getADListener() type error, please check.")
            }
            lo.index = 0
            lo.listener = adListener
            lo.requestList = requestList
            // On low memory, the loader is told to fail with an error instead of requesting the
            // next source.
            if (PrefStore.isLowMemory(applicationContext)) {
                lo.notifyLoadFailed(AdError2("Free RAM Low, can't load ads."))
            } else {
                lo.loadAdapter(lo.nextRequest())
            }
            loader = lo
        }
    }

    fun show(activity: Activity, adLayout: LinearLayout, style: Int) {
        // Releasing an expired ad sets loader to null, so the block below is skipped for this
        // call.
        if (isExpired()) {
            release(activity)
        }
        // Nothing happens until a loader exists. If the loader has no adapter yet, no view is
        // created and nothing is shown.
        loader?.let {
            val layoutId = resolveLayoutId(style)
            val size = resolveAdSize(style == 1, activity)
            val nativeView = it.adapter?.createView(activity, layoutId, size)
            var success = false
            if (adLayout != null && nativeView != null) {
                // Detaches the new view from any previous parent by clearing all of that parent's
                // children.
                val oldAdGroup = nativeView.parent as ViewGroup?
                oldAdGroup?.removeAllViews()

                // Clearing the target first leaves the card as the only child of adLayout.
                adLayout.removeAllViews()

                adLayout.addView(nativeView)
                success = true
            }
            // onShow is sent and shown is set only when a view was actually added.
            if (success) {
                adLayout.visibility = View.VISIBLE
                for (listener in listeners) {
                    listener.onShow()
                }
                shown = true
            }
        }
    }
}
