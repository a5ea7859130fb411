/*
 * Builds and starts one Ad Manager banner request for a BannerAdHolder, reporting failures through
 * callbacks instead of throwing. If ads are not initialized it only notifies the optional fallback
 * listener. Otherwise it creates the view on the application context, sets sizes and unit id,
 * loads a request and attaches BannerAdListener. The adView and adUnitId written onto the holder
 * here are read later by BannerPaidListener.
 */
package activity

import ad.model.AdError2
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.rewardad.AdEventReporter
import android.util.Log
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import config.AdsConfig
import adcallback.BannerCallback
import logging.Logger
import policy.AdPolicyHelper

class BannerLoadTask(
    private val adsInited: Boolean,
    private val banner: BannerAdHolder,
    private val activity: BaseActivity,
    private val fallbackListener: BannerCallback?,
) : Runnable {
    override fun run() {
        if (!adsInited) {
            // With a null fallback nothing is reported on this path, and the holder's own listener
            // is never called here.
            fallbackListener?.onFailed(activity, AdError2("${banner.tag}:Admob has not been inited or is initing"))
        } else run {
            val cfg = banner.adConfig
            val tag = banner.tag
            val appCtx = activity.applicationContext
            try {
                // The view gets the application context, while the size calculation still receives
                // the activity.
                banner.adView = AdManagerAdView(appCtx)
                banner.adView?.setAdSizes(banner.adSize(activity))
                val adId = cfg.unitId
                if (AdsConfig.debug) Log.e("ad_log", "$tag:id $adId")
                banner.adUnitId = adId
                banner.adView?.adUnitId = adId
                val reqBuilder = AdManagerAdRequest.Builder()
                // Reporting is switched off only when ads cannot be shown and no policy
                // restriction applies; nothing here switches it back on.
                if (!AdsConfig.canShowAds(appCtx) && !AdPolicyHelper.isRestricted(appCtx)) {
                    AdEventReporter.setReportingEnabled(false)
                }
                val adRequest = reqBuilder.build()
                banner.adView?.loadAd(adRequest)
                banner.adView?.adListener = BannerAdListener(banner, activity, appCtx)
            } catch (ex: Throwable) {
                // Any Throwable, even from the view constructor, goes to the holder's listener
                // with the application context.
                banner.listener.onFailed(appCtx, AdError2("$tag:load exception, please check log"))
                Logger.instance().logError(ex)
            }
        }
    }
}
