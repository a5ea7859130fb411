/*
 * Relays MaxAdView events for one MaxBannerAdapter to that adapter's mediation callback and to the
 * logger. A successful load reports the adapter's adView to the callback and then attaches a
 * BannerRevenueListener2, so revenue tracking begins once an ad has loaded. Load failures,
 * displays and clicks are forwarded to the callback. Display failures, hides, expansions and
 * collapses are only logged.
 */
package app.ads.applovin

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import ad.model.AdError2
import ad.model.AdEventInfo
import logging.Logger

class BannerAdListener constructor(
    val banner: MaxBannerAdapter,
    val activity: BaseActivity,
    val context: Context
) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        // The same AdEventInfo values are sent again on click, so both events name the same ad
        // unit.
        banner.mediationListener.onAdLoaded(activity, banner.adView, AdEventInfo("MX", "B", banner.adUnitId))
        banner.adView?.setRevenueListener(BannerRevenueListener2(context, banner))
        Logger.getInstance().log("${banner.tag}:onAdLoaded")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // The error code and message are combined into one AdError2 text, and the same text is
        // logged.
        banner.mediationListener.onAdLoadFailed(context, AdError2("${banner.tag}:onAdLoadFailed, errorCode : ${error.code} -> ${error.message}"))
        Logger.getInstance().logError("${banner.tag}:onAdLoadFailed, errorCode : ${error.code} -> ${error.message}")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Logger.getInstance().log("${banner.tag}:onAdDisplayed")
        // A display is reported to the mediation callback as an impression.
        banner.mediationListener.onAdImpression(context)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        Logger.getInstance().logError("${banner.tag}:onAdDisplayFailed, errorCode : ${error.code} -> ${error.message}")
    }

    override fun onAdClicked(ad: MaxAd) {
        banner.mediationListener.onAdClicked(context, AdEventInfo("MX", "B", banner.adUnitId))
        Logger.getInstance().log("${banner.tag}:onAdClicked")
    }

    override fun onAdHidden(ad: MaxAd) {
        Logger.getInstance().log("${banner.tag}:onAdHidden")
    }

    override fun onAdExpanded(ad: MaxAd) {
        Logger.getInstance().log("${banner.tag}:onAdExpanded")
    }

    override fun onAdCollapsed(ad: MaxAd) {
        Logger.getInstance().log("${banner.tag}:onAdCollapsed")
    }
}
