package provider

import ad.manager.RewardedVideoManager
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import app.ads4.AdUnitConfig
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.callback2.LoadStateListener
import app.request.StringDecoder
import provider.flagLazy as createDefaultLazy
import home.TextJoiner
import media.loader.StateCheckSupplier

object AdManager {
    init {
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
        StringDecoder.decodeString("", "")
    }

    private val newAdsEnabled by createDefaultLazy(StateCheckSupplier())

    val isNewAdsEnabled: Boolean
        get() = newAdsEnabled

    fun isEnabled(): Boolean = newAdsEnabled

    fun isAdReady(): Boolean {
        return if (newAdsEnabled) {
            RewardedVideoManager.getInstance().isReady()
        } else {
            val config = AdUnitConfig.getInstance()
            config.getAds()[0].isReady
        }
    }

    fun showAd(activity: Activity, context: Int, entry: Int) {
        if (newAdsEnabled) {
            EventLogger.logEvent("ads", TextJoiner.combineStrings(
                "MmQZchR3EnIOXwVvLWRvbVB4", "R5Fj1tor",
                "log", "ads", "contentType"),
                AnalyticsLogger.debugEnabled
            )
            RewardedVideoManager.getInstance().run {
                pendingSource = null
                sourceType = context
                entryType = entry
                showMode = 2
                request(activity)
            }
        } else {
            SharedInstance.instance()
            EventLogger.logEvent("ads", StringDecoder.decodeString("", ""), AnalyticsLogger.debugEnabled)
            AdUnitConfig.getInstance().run {
                trackingStartTime = entry
                clickHandler = null
                requestStartTime = context
                preShowStatus(activity)
            }
        }
    }

    fun loadAd(activity: BaseActivity) {
        if (newAdsEnabled) {
            RewardedVideoManager.getInstance()
        } else {
            AdUnitConfig.getInstance().preLoad(activity)
        }
    }

    fun showAdWithType(activity: BaseActivity, context: Int) {
        if (newAdsEnabled) {
            EventLogger.logEvent("ads", TextJoiner.combineStrings(
                "KmQOcj93LnINXxxvCWRqbRl4", "118nFOtU",
                "log", "ads", "contentType"),
                AnalyticsLogger.debugEnabled
            )
            RewardedVideoManager.getInstance().run {
                pendingSource = null
                sourceType = context
                showMode = 1
                request(activity)
            }
        } else {
            SharedInstance.instance()
            EventLogger.logEvent("ads", StringDecoder.decodeString("", ""), AnalyticsLogger.debugEnabled)
            AdUnitConfig.getInstance().run {
                clickHandler = null
                requestStartTime = context
                show(activity, 1)
            }
        }
    }

    fun removeAdListener(adListener: LoadStateListener) {
        if (newAdsEnabled) {
            val instance = RewardedVideoManager.getInstance()
            val listeners = instance.listeners
            if (listeners.contains(adListener)) {
                listeners.remove(adListener)
            }
        } else {
            val instance2 = AdUnitConfig.getInstance()
            if (instance2.listener === adListener) {
                instance2.listener = null
            }
        }
    }

    fun destroyAd(activity: BaseActivity) {
        if (newAdsEnabled) {
            RewardedVideoManager.getInstance()
        } else {
            AdUnitConfig.getInstance().release(activity)
        }
    }

    fun addAdListener(adListener: LoadStateListener) {
        if (newAdsEnabled) {
            RewardedVideoManager.getInstance().addListener(adListener)
        } else {
            val instance2 = AdUnitConfig.getInstance()
            instance2.listener = adListener
        }
    }

    fun requestAd(context: Int, entry: Int, activity: Activity, tab: String?) {
        if (newAdsEnabled) {
            val instance = RewardedVideoManager.getInstance()
            instance.pendingSource = context
            instance.entryType = entry
            instance.tab = tab
            instance.showInner(activity)
        } else {
            val instance2 = AdUnitConfig.getInstance()
            if (instance2.loading) return
            instance2.clickHandler = context
            instance2.trackingStartTime = entry
            instance2.adapterClass = tab
            instance2.request(activity)
        }
    }
}
