package app.ads4

import android.app.Activity
import android.content.ContextWrapper
import app.analytics.EventLogger
import app.callback2.LoadStateListener
import java.lang.ref.WeakReference

/**
 * Rewarded-ad loader over several ad slots. Ads load nothing here: a request ends as a failed
 * load, a show with nothing ready tells the listener, and no reward is paid. Subclasses give the
 * ad unit ids and the logging hooks.
 */
abstract class BaseAdLoader {
    @JvmField var loading = false
    @JvmField var loadFailed = false
    @JvmField var finished = false
    @JvmField var adActivityShowing = false
    @JvmField var useDefaultFormat = false
    @JvmField var maxLoaded = 1
    @JvmField var basePriority = 0
    @JvmField var activityRef: WeakReference<Activity>? = null
    @JvmField var activeSlot: AdSlot? = null
    @JvmField val slots = ArrayList<AdSlot>()
    @JvmField var listener: LoadStateListener? = null
    @JvmField var stateListener: LoadStateListener? = null
    @JvmField var clickHandler: Int? = null
    @JvmField var trackingStartTime: Int? = null
    @JvmField var requestStartTime: Int? = null
    @JvmField var adapterClass: String? = null

    open fun getAdUnitIds(context: ContextWrapper, isABGroup: Boolean): List<String>? = null
    open fun getAdFormat(): Int = 1

    open fun logRequest(showAd: Int, limit: Int) {}
    open fun logLoad(showAd: Int, limit: Int) {}
    open fun logShow(showAd: Int, limit: Int) {}
    open fun logClick(showAd: Int, limit: Int) {}
    open fun reportState(showAd: Int, limit: Int) {}
    open fun onReady() {}
    open fun onLoadFailed() {}
    open fun onShowFailed() {}
    open fun logAdTracked(code: Int, subCode: Int) {}
    open fun logAdClosed(code: Int, subCode: Int) {}
    open fun logAdLoaded(code: Int, subCode: Int) {}
    open fun logAdOpened(code: Int, subCode: Int) {}
    open fun logAdRewarded(code: Int, subCode: Int) {}
    open fun logAdFailed() {}
    open fun reportEvent() {}
    open fun reportStatusEvent() {}

    fun logAdMessage(message: String) = logEvent(message)

    fun getAds(): List<AdSlot> = slots

    /** Nothing can load: the request ends at once as a failed load. */
    fun request(activity: Activity) {
        activityRef = WeakReference(activity)
        loading = false
        loadFailed = true
        onLoadFailed()
        listener?.setLoading(false)
        listener?.onError2()
    }

    fun preLoad(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun preShowStatus(activity: Activity) = show(activity, 0)

    /** No ad is ever ready, so a show reports the failure to the listener. */
    fun show(activity: Activity, mode: Int) {
        activityRef = WeakReference(activity)
        onShowFailed()
        listener?.onError2()
    }

    fun release(activity: Activity) {
        slots.clear()
        activeSlot = null
        activityRef = null
        loading = false
    }

    fun reset() {
        activeSlot = null
        loading = false
    }

    fun configure(slotIndex: Int, priority: Int) {
        basePriority = priority
    }

    fun notifyState(failed: Boolean) {
        finished = true
        loading = false
        loadFailed = failed
        stateListener?.setLoading(false)
    }

    fun onSlotLoaded(slotIndex: Int, priority: Int) = reportState(slotIndex, priority)
    fun onSlotImpression(slotIndex: Int, priority: Int) = logShow(slotIndex, priority)
    fun onSlotFailed(slotIndex: Int, priority: Int) = logLoad(slotIndex, priority)

    companion object {
        /** Debug flag passed to the event log with the loaders' events. */
        @JvmField
        var backgroundHandler: Boolean = false

        @JvmStatic
        fun logEvent(event: String) = EventLogger.logEvent("ads", event, backgroundHandler)

        @JvmStatic
        fun logState(event: String) = logEvent(event)

        @JvmStatic
        fun onMessage(message: String) = logEvent(message)
    }
}
