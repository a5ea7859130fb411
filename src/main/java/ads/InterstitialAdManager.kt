/*
 * Runs one interstitial ad's load-and-show cycle and reports each stage to registered screen
 * listeners. A load keeps the activity weakly and skips or short-circuits when a request is
 * already in flight or an ad is ready. Otherwise it starts a loader whose callbacks clear the
 * loading flag, stamp times and fan events out to every listener. Showing goes through the
 * companion `show`, which needs a loaded, ready ad. Load and loaded times come from
 * `nextTimestamp`, so successive stamps always increase.
 */
package ads

import adconfig.AdConfig
import adlistener.AdLoadListener
import adloader.InterstitialAdLoader
import ad.model.AdError2
import ad.model.AdEventInfo
import android.app.Activity
import androidx.media3.effect.t0_2
import app.ads2.AdRequestList
import app.callback2.ActivityStateListener
import app.callback2.DefaultActivityStateListener
import clock.MonotonicClock
import com.applovin.impl.O3_2
import config.ConfigStore
import log.Logger as AppLogger
import log.LogUtil
import java.lang.ref.WeakReference

abstract class InterstitialAdManager : AdBase() {

    /**
     * Set when a load starts; set back to null when an expired load is dropped or a shown ad
     * closes while the activity is still held.
     */
    var interstitialAd: InterstitialAdLoader? = null

    /**
     * Stays -1 until the companion `show` stores the position it was given.
     */
    var position: Int = -1

    /** The entry code of the screen that asked for this ad (its show position). */
    val pattern: Int get() = position

    @Synchronized
    fun addListener(listener: ActivityStateListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    fun addStateListener(listener: ActivityStateListener) = addListener(listener)

    @Synchronized
    fun removeListener(listener: ActivityStateListener) {
        listeners.remove(listener)
    }

    fun isReady(): Boolean {
        // False when there is no loader, or the loader has no mediated ad yet.
        return interstitialAd?.mediatedAd?.isReady() == true
    }

    fun isLoaded(): Boolean = isReady()

    fun unregister(activity: Activity) = release(activity)

    /** Shows for [activity] at the position it was loaded for; [listener] also hears this ad's events. */
    fun show(activity: Activity, listener: ActivityStateListener?) {
        // The listener stays registered after the show; nothing here removes it.
        if (listener != null) addListener(listener)
        show(this, activity, position)
    }

    fun showAd(activity: Activity, listener: ActivityStateListener?) = show(activity, listener)

    /** Loads for [activity], which hears the ad's events when it listens for them. */
    fun load(activity: Activity) {
        // An activity that does not implement the listener type is loaded for but never notified.
        if (activity is ActivityStateListener) addListener(activity)
        load(activity, null)
    }

    /** Lets go of [activity]: it no longer hears this ad's events and is not kept for showing. */
    fun release(activity: Activity) {
        if (activity is ActivityStateListener) removeListener(activity)
        // Compared by identity, so releasing a different activity leaves the held one in place.
        if (activityRef?.get() === activity) activityRef = null
    }

    open fun load(activity: Activity, listener: DefaultActivityStateListener?) {
        activityRef = WeakReference(activity)
        // An expired load is dropped before the in-flight check, so a stuck request cannot block
        // new loads.
        if (isLoadExpired()) {
            loading = false
            interstitialAd?.release(activity)
            interstitialAd = null
        }
        if (loading) return
        // An ad that is already ready is reported as loaded again, with no new request.
        if (interstitialAd?.mediatedAd?.isReady() == true) {
            notifyAdLoaded()
            return
        }
        loading = true
        loadStartTime = nextTimestamp()
        val adRequestList = AdRequestList(object : AdLoadListener {
            override fun onAdLoad(adInfo: AdEventInfo) {
                AppLogger.logBeta("full onAdLoad $interstitialAd")
                loading = false
                loadedTime = nextTimestamp()
                notifyAdLoaded()
                // The per-call listener hears the same `onPause2` that `notifyAdLoaded` sends to
                // the list.
                listener?.onPause2()
            }

            override fun onAdLoadFailed(adError: AdError2?) {
                AppLogger.logBeta("full onAdLoadFailed $adError")
                // A failure keeps `interstitialAd`, so `show` finds a loader but no ready ad.
                listeners.snapshotEach {
                    safeCall("fsahnflf") { onAttach() }
                }
                loading = false
                listener?.onAttach()
            }

            override fun onAdClick(adInfo: AdEventInfo) {
                AppLogger.logBeta("full onAdClick")
                listeners.snapshotEach {
                    safeCall("fsahnfac") { onResume2() }
                }
            }

            override fun onAdClosed() {
                AppLogger.logBeta("full onAdClosed")
                listeners.snapshotEach {
                    safeCall("fsahnfacl") { onDetach() }
                }
                // After `release` has cleared the activity, the closed loader and the loading flag
                // stay as they are.
                activityRef?.get()?.let {
                    loading = false
                    interstitialAd?.release(it)
                    interstitialAd = null
                }
            }

        })
        adRequestList.addAll(buildAdSources(activity))
        val ad = InterstitialAdLoader()
        ad.startLoad(activity, adRequestList)
        interstitialAd = ad
        // Every listener, then the per-call one, hears `onReset` once the request has started.
        listeners.snapshotEach {
            safeCall("fsahnfal") { onReset() }
        }
        listener?.onReset()
        AppLogger.logBeta("adRequestList = ${adRequestList.size}")
    }

    fun notifyAdLoaded() {
        listeners.snapshotEach {
            safeCall("fsahnfale") { onPause2() }
        }
    }

    fun notifyAdShown(isShown: Boolean) {
        listeners.snapshotEach {
            // `show` sends false here when nothing has been loaded.
            safeCall("fsahnsas") { setEnabledState(isShown) }
        }
    }

    // Iterates over a copy so listeners may unregister while being notified
    private inline fun <T> List<T>.snapshotEach(action: T.() -> Unit) {
        // `toList()` copies first, so a callback that removes a listener does not disturb the
        // loop.
        for (item in toList()) item.action()
    }

    // Runs a listener callback and reports its failure under the given key
    private inline fun safeCall(errorKey: String, block: () -> Unit) {
        // A throwing listener is logged under its key and the remaining listeners still run.
        runCatching(block).exceptionOrNull()?.let { LogUtil.logError(errorKey, it) }
    }

    companion object {
        @JvmStatic
        fun show(ad: InterstitialAdManager, activity: Activity, position: Int) {
            ad.position = position
            ad.activityRef = WeakReference(activity)
            AppLogger.logBeta("meet showAd hasAd = ${ad.isReady()} interstitialAD = ${ad.interstitialAd}")
            val interstitialAd = ad.interstitialAd
            if (interstitialAd == null) {
                ad.notifyAdShown(false)
            } else {
                val delegate = O3_2(ad)
                val config = AdConfig.get(activity)
                // The flag is read once per config object and then reused; a missing value counts
                // as false.
                if (config.cachedShowFlag == null) {
                    config.cachedShowFlag = t0_2.a(ConfigStore.shared, config.context, "dpb_fsisl", false)
                }
                val showFlag = config.cachedShowFlag ?: false
                val mediatedAd = interstitialAd.mediatedAd
                // An ad that is not ready is never shown; the delegate is given false instead.
                if (mediatedAd != null && mediatedAd.isReady()) {
                    mediatedAd.showFlag = showFlag
                    mediatedAd.showTimeout = 3000
                    mediatedAd.show(activity, delegate)
                } else {
                    delegate.b(false)
                }
            }
        }
    }

    val listeners: ArrayList<ActivityStateListener> = ArrayList()
}

// Returns the current time, kept strictly greater than the last value handed out
private fun nextTimestamp(): Long {
    var currentTimeMillis = System.currentTimeMillis()
    val last = MonotonicClock.lastTime
    // Example: clock 1000, last 1000 gives 1001; clock 999, last 1001 gives 1002.
    if (currentTimeMillis > last) {
        MonotonicClock.lastTime = currentTimeMillis
    } else {
        currentTimeMillis = last + 1L
        MonotonicClock.lastTime = currentTimeMillis
    }
    return currentTimeMillis
}
