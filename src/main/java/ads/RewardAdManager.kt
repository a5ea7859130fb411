package ads

import adlistener.AdEventListener
import adloader.AdEventHub
import ad.model.AdError2
import ad.model.AdEventInfo
import app.ads4.AdUnitConfig
import app.avatar.repo.AnalyticsLogger
import android.app.Activity
import app.ads2.AdRequestList
import app.callback2.LoadStateListener
import clock.MonotonicClock
import rewardad.RewardAdModel
import ad.manager.RewardedVideoManager
import app.request.StringDecoder
import provider.LogHelper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

abstract class RewardAdManager : AdBase() {

    /**
     * Load, failure, click, show and close events are applied to the RewardAdModel passed in
     * rather than to this manager.
     */
    class RewardAdListener(val host: RewardAdModel) : AdEventListener {
        override fun onAdLoad(adInfo: AdEventInfo) {
            host.apply {
                loading = false
                loadedTime = nextTimestamp()
                listeners.forEach { it.onRetry() }
            }
        }

        override fun onAdLoadFailed(adError: AdError2?) {
            host.apply {
                loading = false
                adError.toString().let {
                }
                rewardedAd = null
                listeners.forEach { it.setVisible(true) }
            }
        }

        override fun onAdClick(adInfo: AdEventInfo) {
            host.apply {
                listeners.forEach { it.onSuccess() }
            }
        }

        override fun onAdShown() {
            host.apply {
                // Set when the ad is shown and reset to false at the start of each load, so
                // onAdClosed can tell listeners whether this ad was displayed.
                isRewardShown = true
                listeners.forEach { it.onError2() }
            }
        }

        override fun onAdClosed() {
            host.apply {
                val rewardShown = isRewardShown
                listeners.forEach { it.setLoading(rewardShown) }
                // Release and reset happen only while the activity is still reachable; otherwise
                // the ad object is kept until a later load replaces it.
                activityRef?.get()?.let {
                    loading = false
                    rewardedAd?.release(it)
                    rewardedAd = null
                }
            }
        }
    }

    var rewardedAd: AdEventHub? = null
    var isRewardShown: Boolean = false
    /**
     * A copy-on-write list lets listeners be added or removed while callbacks iterate it.
     */
    val listeners: CopyOnWriteArrayList<LoadStateListener> = CopyOnWriteArrayList()

    fun addListener(listener: LoadStateListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    fun isReady(): Boolean {
        return rewardedAd != null && rewardedAd?.adapter?.isReady() == true
    }

    fun load(activity: Activity) {
        activityRef = WeakReference(activity)
        // Unlike the interstitial manager, an expired ad is dropped only while a load is still
        // marked in progress.
        if (loading && isLoadExpired()) {
            loading = false
            rewardedAd?.release(activity)
            rewardedAd = null
        }
        // Readiness is checked before the loading flag, so an ad already ready is reported even
        // during a newer load.
        if (isReady()) {
            listeners.forEach {
                it.onRetry()
            }
            return
        }
        if (loading) return
        // This cast fails for any subclass that is not a RewardAdModel.
        val adModel = (this as RewardAdModel)
        val name = AdUnitConfig.getName(adModel.adUnit)
        val tag = AdUnitConfig.getTag(adModel.adUnit)
        RewardAdModel.log(StringDecoder.decode("IWUxYQNkBWkOZQZfIG9RZF8=", "u4d9k0sk") + tag)
        AnalyticsLogger.logAds(StringDecoder.decode("EmQcXwtlP2EhZEZpAmU_XwVvEmRf", "DGsoyHFm") + name)
        val adIndex = adModel.adIndex
        val builder = StringBuilder()
        LogHelper.appendDecoded("MmQ1XwNlBGEYZB9pKGVfX11vOWRf", "KRJx0mlp", name, builder)
        AnalyticsLogger.logAds(builder.append(StringDecoder.decode("Xw==", "H7At0H7P")).append(adIndex).toString())
        loadStartTime = nextTimestamp()
        val adRequestList = AdRequestList(RewardAdListener(adModel))
        // Cleared before the new request starts so a previous ad's shown state never leaks into
        // the next close event.
        isRewardShown = false
        val sourceList = buildAdSources(activity)
        adRequestList.addAll(sourceList)
        sourceList.size
        loading = true
        val ad = AdEventHub()
        ad.start(activity, adRequestList)
        rewardedAd = ad
    }

    /**
     * The screens that gate a run behind the reward ad (process, preview) reach the app's one
     * rewarded-video manager through these calls, with the screen itself as the listener when it
     * hears reward events.
     */
    companion object {
        /** Starts loading the reward ad for this screen, so one is ready when the run asks. */
        @JvmStatic
        fun init(activity: Activity) {
            RewardedVideoManager.getInstance().load(activity)
        }

        /**
         * Shows the reward ad for the entry slot and placement; the screen, when it is a
         * RewardAdListener, hears its events until destroy. With no ad ready the listener hears a
         * dismissal without reward, so the run is never blocked.
         */
        @JvmStatic
        fun show(slot: Int, placement: Int, activity: Activity, tab: String?) {
            val manager = RewardedVideoManager.getInstance()
            manager.entryType = slot
            manager.adIndex = placement
            manager.tab = tab
            if (activity is adcallback.RewardAdListener &&
                manager.listeners.none { it is RewardAdListenerAdapter && it.activity === activity }) {
                manager.addListener(RewardAdListenerAdapter(activity, activity))
            }
            manager.show(activity)
        }

        /** Loads the reward ad ahead of a screen's entry slot, so it is ready when asked for. */
        @JvmStatic
        fun preload(activity: Activity, slot: Int) {
            val manager = RewardedVideoManager.getInstance()
            manager.entryType = slot
            manager.load(activity)
        }

        /** Loads the reward ad for an entry slot and placement (the preview's retry after the network returns). */
        @JvmStatic
        fun load(activity: Activity, slot: Int, placement: Int) {
            val manager = RewardedVideoManager.getInstance()
            manager.entryType = slot
            manager.adIndex = placement
            manager.load(activity)
        }

        /** Drops a load that never finished or an ad that has expired, so the next load starts afresh. */
        @JvmStatic
        fun reset(activity: Activity) {
            val manager = RewardedVideoManager.getInstance()
            if ((manager.loading && manager.isLoadExpired()) || (manager.rewardedAd != null && manager.isExpired())) {
                manager.loading = false
                manager.rewardedAd?.release(activity)
                manager.rewardedAd = null
            }
        }

        /** Reloads the ad when its screen comes back and none is ready. */
        @JvmStatic
        fun onResume(activity: Activity) {
            val manager = RewardedVideoManager.getInstance()
            manager.activityRef = WeakReference(activity)
            if (!manager.isReady()) {
                manager.load(activity)
            }
        }

        /** Lets go of the paused screen, so the manager holds no screen in the background. */
        @JvmStatic
        fun onPause(activity: Activity) {
            val manager = RewardedVideoManager.getInstance()
            if (manager.activityRef?.get() === activity) {
                manager.activityRef = null
            }
        }

        /** Removes the screen's listener; the loaded ad stays for the next screen. */
        @JvmStatic
        fun destroy(activity: Activity) {
            val manager = RewardedVideoManager.getInstance()
            manager.listeners.removeAll { it is RewardAdListenerAdapter && it.activity === activity }
            onPause(activity)
        }
    }

    fun show(activity: Activity) {
        activityRef = WeakReference(activity)
        if (isReady()) {
            rewardedAd?.let {
                if (it.adapter?.isReady() == true) {
                    it.adapter?.dismiss(activity)
                }
            }
            listeners.forEach {
                it.onCancel()
            }
        } else {
            listeners.forEach {
                it.setVisible(false)
            }
        }
    }

}

// Returns the current time, kept strictly greater than the last value handed out
private fun nextTimestamp(): Long {
    var currentTimeMillis = System.currentTimeMillis()
    val last = MonotonicClock.lastTime
    if (currentTimeMillis > last) {
        MonotonicClock.lastTime = currentTimeMillis
    } else {
        // When the wall clock has not moved past the last value, one past the last value is used,
        // so a last value of 500 and a reading of 500 give 501.
        currentTimeMillis = last + 1L
        MonotonicClock.lastTime = currentTimeMillis
    }
    return currentTimeMillis
}
