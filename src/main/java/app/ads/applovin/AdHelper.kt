/*
 * Coordinates a single start-up of the AppLovin SDK for all ad adapters and forwards
 * paid-impression revenue to analytics. initialize handles each caller in one of three ways. It
 * answers at once when the SDK is already up, queues the caller while a start is in progress, or
 * starts the SDK with a new AppLovinInitListener. flushPendingListeners answers every queued
 * callback with one result, and the catch path in initialize calls it with false. The initializing
 * and sdkInitialized flags and pendingListeners are shared state on this singleton. trackAdRevenue
 * reads the closePaidEvent switch once, caches it in paidEventState, and sends revenue to Firebase
 * and AdRevenueReporter while the switch is 0.
 */
package app.ads.applovin

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.ads.revenue.AdRevenueReporter
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import sdkinit.AppLovinInitListener
import config.AdsConfig
import adconfig.AdConfigStore

object AdHelper {
    /**
     * Set by initialize before it calls the SDK; while true, later callers are queued instead of
     * starting a second initialization.
     */
    @JvmField
    var initializing: Boolean = false
    /**
     * Checked together with the SDK's own isInitialized flag; either one being true answers the
     * caller with success at once.
     */
    @JvmField
    var sdkInitialized: Boolean = false

    // Class names of the AppLovin ad adapters
    @JvmField
    val bannerClassName: String = MaxBannerAdapter::class.java.name
    @JvmField
    val mrecClassName: String = NativeCardAd::class.java.name
    @JvmField
    val nativeClassName: String = NativeBannerAd2::class.java.name
    @JvmField
    val interstitialClassName: String = InterstitialAd2::class.java.name
    @JvmField
    val rewardedClassName: String = RewardedAdAdapter::class.java.name
    @JvmField
    val appOpenClassName: String = AppOpenAdAdapter::class.java.name

    // Source kinds the request builders name: the card (with cover), the native banner, and the
    // other formats.
    @JvmField
    val NATIVE: String = mrecClassName
    @JvmField
    val NATIVE_BANNER: String = nativeClassName
    @JvmField
    val BANNER: String = bannerClassName
    @JvmField
    val INTERSTITIAL: String = interstitialClassName
    @JvmField
    val REWARDED: String = rewardedClassName
    @JvmField
    val APP_OPEN: String = appOpenClassName
    @JvmField
    val VIDEO: String = rewardedClassName

    /**
     * Callbacks waiting for the init result. addPendingListener caps the list at five and
     * flushPendingListeners empties it; both are synchronized on this object.
     */
    @JvmField
    val pendingListeners: ArrayList<SdkInitCallback>? = ArrayList()

    @JvmStatic
    fun initialize(context: Context, sdkKey: String, listener: SdkInitCallback) {
        if (sdkInitialized || AppLovinSdk.getInstance(context).isInitialized) {
            listener.onInitResult(true)
            return
        }
        if (initializing) {
            addPendingListener(listener)
            return
        }
        // The first caller sets the flag and also queues itself, so it is answered through the
        // same flush as any caller that arrives during start-up.
        initializing = true
        addPendingListener(listener)
        try {
            val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, context)
                .setMediationProvider("max")
                .build()
            // Completion is reported to the AppLovinInitListener passed here; this call only
            // starts initialization.
            AppLovinSdk.getInstance(context).initialize(initConfig, AppLovinInitListener(context))
        } catch (t: Throwable) {
            t.printStackTrace()
            // On a failure thrown by this call, the flag is cleared so a later call can retry, and
            // every queued callback, including this caller's, receives false.
            initializing = false
            flushPendingListeners(false)
        }
    }

    @Synchronized
    fun addPendingListener(listener: SdkInitCallback) {
        val listenerList = pendingListeners ?: return

        // When five callbacks are already waiting, the oldest is answered with false and removed
        // before the new one is added; a sixth caller evicts the first and leaves five.
        if (listenerList.size >= 5) {
            listenerList[0].onInitResult(false)
            listenerList.removeAt(0)
        }
        listenerList.add(listener)
    }

    @Synchronized
    fun flushPendingListeners(isSuccess: Boolean) {
        try {
            val listenerList = pendingListeners ?: return

            // Each waiting callback receives the same result in arrival order. If one throws, the
            // loop stops, the catch prints the error and the list is not cleared.
            for (listener in listenerList) {
                listener.onInitResult(isSuccess)
            }

            pendingListeners?.clear()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * -1 means the value has not been read yet; trackAdRevenue fills it from the closePaidEvent
     * setting on its first call and keeps it afterward.
     */
    @JvmField
    var paidEventState: Int = -1 //0:打开， 其他：关闭

    /** The name the revenue listeners use for [trackAdRevenue]. */
    @JvmStatic
    fun reportRevenue(context: Context, ad: MaxAd, adUnitId: String?, logTag: String?, commonConfig: String?) =
        trackAdRevenue(context, ad, adUnitId, logTag, commonConfig)

    @JvmStatic
    fun trackAdRevenue(
        context: Context,
        ad: MaxAd,
        adUnitId: String?,
        logTag: String?,
        commonConfig: String?
    ) {
        try {
            // The setting is read once per process. An empty commonConfig is passed as a null
            // source, and a missing key reads as 0, which enables reporting.
            if (paidEventState == -1) {
                paidEventState = if (TextUtils.isEmpty(commonConfig)) {
                    AdConfigStore.getInt(context, null, "closePaidEvent", 0)
                } else {
                    AdConfigStore.getInt(context, commonConfig, "closePaidEvent", 0)
                }
            }

            Log.e("ad_log", "${ad.revenue}")
            // The same Bundle goes to both Firebase events and to the revenue reporter.
            if (paidEventState == 0) {
                val params = Bundle()
                params.putDouble("value", ad.revenue)
                params.putString("currency", "USD")
                params.putString("adUnitId", adUnitId)
                params.putString("format", logTag)
                params.putString("precisionType", ad.revenuePrecision)
                params.putString("adNetwork", ad.networkName)

                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                firebaseAnalytics.logEvent("Ad_Impression_Revenue", params)
                // The standard ad_impression event is logged in addition only when AdsConfig
                // enables it.
                if (AdsConfig.logAdImpressionEvent) {
                    firebaseAnalytics.logEvent("ad_impression", params)
                }
                AdRevenueReporter.reportRevenue(context, params)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
