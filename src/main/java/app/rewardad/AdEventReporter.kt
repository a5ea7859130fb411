package app.rewardad

import activity.AdSourceKind
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import adconfig.AdConfigStore
import app.ads.applovin.AdHelper
import app.ads.revenue.AdRevenueReporter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import config.AdsConfig

/** The AdMob source kinds an ad request names (the adapter class of each format). */
object AdEventReporter {
    @JvmField val BANNER: String = AdSourceKind.bannerSource
    @JvmField val NATIVE_BANNER: String = AdSourceKind.nativeBannerSource
    @JvmField val NATIVE: String = AdSourceKind.nativeSource
    @JvmField val INTERSTITIAL: String = AdSourceKind.interstitialSource
    @JvmField val REWARDED: String = AdSourceKind.videoSource
    @JvmField val VIDEO: String = REWARDED
    @JvmField val APP_OPEN: String = AdSourceKind.splashSource
    @JvmField val OPEN: String = APP_OPEN

    /** Whether the last rewarded load ran with ads enabled (then policy open/close counts are skipped). */
    @JvmField var sdkReady: Boolean = false

    @JvmStatic
    fun setSdkReady(ready: Boolean) {
        sdkReady = ready
    }

    /** Whether the Google Mobile Ads SDK has finished its start in this process. */
    @Volatile @JvmStatic var initialized: Boolean = false

    /**
     * Starts the Google Mobile Ads SDK before a load and tells [callback] once it is ready; a start
     * that already finished, or a load that asks to skip the start ([skipInit]), is ready at once.
     */
    @JvmStatic
    fun initialize(context: Context, skipInit: Boolean, callback: InitCallback) {
        if (initialized || skipInit) {
            callback.onResult(true)
            return
        }
        MobileAds.initialize(context.applicationContext) {
            initialized = true
            callback.onResult(true)
        }
    }

    /** Another name the banner load uses for [setSdkReady]. */
    @JvmStatic
    fun setReportingEnabled(enabled: Boolean) = setSdkReady(enabled)

    /** The native ads' name for [reportPaidEvent]: [style] is the slot's tag, [adPlace] its config key. */
    @JvmStatic
    fun report(context: Context, value: AdValue, adId: String?, adapterName: String?, style: String?, adPlace: String?) =
        reportPaidEvent(context, value, adId, adapterName, af2Key = adPlace, placementForConfig = style)

    /**
     * AdMob counterpart of [AdHelper.trackAdRevenue]: logs the paid value (micros to USD) with the
     * unit, mediation platform and placement, unless the "closePaidEvent" switch of [af2Key]'s
     * config turns revenue reporting off.
     */
    @JvmStatic
    fun reportPaidEvent(
        ctx: Context,
        value: AdValue,
        adUnitName: String?,
        platform: String?,
        af2Key: String? = null,
        placementForConfig: String? = null,
    ) {
        try {
            if (AdHelper.paidEventState == -1) {
                AdHelper.paidEventState = AdConfigStore.getInt(
                    ctx, if (TextUtils.isEmpty(af2Key)) null else af2Key, "closePaidEvent", 0
                )
            }
            if (AdHelper.paidEventState != 0) return
            val params = Bundle()
            params.putDouble("value", value.valueMicros / 1000000.0)
            params.putString("currency", value.currencyCode)
            params.putString("adUnitId", adUnitName)
            params.putString("adNetwork", platform)
            params.putString("placement", placementForConfig)
            params.putInt("precisionType", value.precisionType)
            val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
            firebaseAnalytics.logEvent("Ad_Impression_Revenue", params)
            if (AdsConfig.logAdImpressionEvent) {
                firebaseAnalytics.logEvent("ad_impression", params)
            }
            AdRevenueReporter.reportRevenue(ctx, params)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
