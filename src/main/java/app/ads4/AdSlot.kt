package app.ads4

import app.request.StringDecoder
import ads.AdBase
import ai.photo.enhancer.photoclear.SharedInstance
import android.app.Activity
import app.ads2.AdRequestList as AdSourceList
import app.rewardad.AdEventReporter as RewardAdConfig
import ad.model.AdConfig2
import ad.model.AdEventInfo
import ad.model.AdError2
import ad.model.AdLoadParams
import log.Logger
import adloader.AdEventHub
import ne.AdEventListener
import clock.MonotonicClock
import java.lang.ref.WeakReference

class AdSlot(
    val adId: String,
    val slotIndex: Int,
    val manager: BaseAdLoader
) : AdBase() {
    var priority: Int = 0
    var adLoader: AdEventHub? = null

    override fun buildAdSources(activity: Activity): ArrayList<AdLoadParams> {
        val placementId = RewardAdConfig.REWARDED
        val sourceType = StringDecoder.decode("", "")
        val adConfig = AdConfig2(adId)

        return arrayListOf(
            AdLoadParams(placementId, sourceType, adConfig)
        )
    }

    fun dispose(activity: Activity) {
        loading = false
        adLoader?.let { loader ->
            loader.adapter?.release(activity)
            loader.listener = null
            loader.pending = null
        }
        adLoader = null
    }

    val isReady: Boolean
        get() {
            val loader = adLoader ?: return false
            val adapter = loader.adapter ?: return false
            return adapter.isAdReady
        }

    class AdListener2(val requestId: Int, val slot: AdSlot) : AdEventListener {
        override fun onAdLoaded(adInfo: AdEventInfo) {
            Logger.logBeta(StringDecoder.decode("", "") + requestId)
            val slot = this.slot
            slot.loading = false
            slot.loadedTime = MonotonicClock.now
            val adPriority = slot.priority

            val manager = slot.manager
            val maxLoaded = manager.maxLoaded

            val activity = manager.activityRef?.get()

            if (activity != null) {
                val slots = manager.slots
                var loadedCount = 0

                for (s in slots) {
                    if (s != manager.activeSlot) {
                        if (loadedCount < maxLoaded) {
                            if (s.isReady) {
                                loadedCount++
                            }
                        } else {
                            s.dispose(activity)
                        }
                    }
                }
            }

            manager.onSlotLoaded(slot.slotIndex, adPriority)
        }
        override fun onAdError(error: AdError2) {
            Logger.logBeta(StringDecoder.decode("", "") + requestId + " " + error)
            val slot = this.slot
            slot.loading = false
            val manager = slot.manager
            if (!manager.finished) {
                val slots = manager.slots
                var allFailed = true
                for (i in 0 until 4) {
                    val s = slots[i]
                    if (s.loading || s.isReady) {
                        allFailed = false
                        break
                    }
                }
                val numSlots = slots.size
                if (slot.slotIndex == numSlots) {
                    if (allFailed) manager.notifyState(true)
                } else {
                    if (allFailed) {
                        val activity = manager.activityRef?.get()
                        if (activity != null) {
                            val lastSlot = slots[4]
                            val currentPriority = manager.basePriority
                            if (!lastSlot.isReady) {
                                lastSlot.priority = currentPriority
                            }
                            lastSlot.load(activity, 4)
                        } else {
                            manager.notifyState(true)
                        }
                    }
                }
            }
        }
        override fun onAdImpression(adInfo: AdEventInfo) {
            val slot = this.slot
            val slotIdx = slot.slotIndex
            val pri = slot.priority
            val manager = slot.manager
            manager.onSlotImpression(slotIdx, pri)
            manager.stateListener?.onSuccess()
        }
        override fun onAdStarted() {
            Logger.logBeta(StringDecoder.decode("", "") + requestId)
            val slot = this.slot
            val slotIdx = slot.slotIndex
            val pri = slot.priority
            val manager = slot.manager
            manager.loadFailed = true
            manager.stateListener?.onError2()
            BaseAdLoader.logState(StringDecoder.decode("", ""))
            manager.reset()
            BaseAdLoader.logState(StringDecoder.decode("", "") + StringDecoder.decode("", ""))
            manager.onSlotFailed(slotIdx, pri)
        }
        override fun onAdClosed() {
            Logger.logBeta(StringDecoder.decode("", "") + requestId)
            val slot = this.slot
            val manager = slot.manager
            manager.activeSlot = null
            manager.stateListener?.setLoading(manager.loadFailed)
            val activity = slot.activityRef?.get() ?: return
            slot.dispose(activity)
        }
    }

    fun load(activity: Activity, requestId: Int) {
        activityRef = WeakReference(activity)
        if (isLoadExpired()) {
            loading = false
            dispose(activity)
        }
        if (isReady) {
            val loadCount = manager.maxLoaded

            val activityRef = manager.activityRef?.get() ?: return

            val slots = manager.slots
            var loadedCount = 0
            for (slot in slots) {
                if (slot != manager.activeSlot) {
                    if (loadedCount < loadCount) {
                        if (slot.isReady) {
                            loadedCount++
                        }
                    } else {
                        slot.dispose(activityRef)
                    }
                }
            }
            return
        }
        if (loading) {
            return  // Avoid reloading
        }
        loading = true
        loadStartTime = MonotonicClock.now
        val loadSources = AdSourceList(AdListener2(requestId, this))

        val mgr = manager

        mgr.configure(slotIndex, priority)

        loadSources.addAll(buildAdSources(activity))

        val loader = AdEventHub()
        SharedInstance.getInstance()
        SharedInstance.getInstance()
        loader.start(activity, loadSources)

        adLoader = loader
    }

}
