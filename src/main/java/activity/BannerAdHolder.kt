package activity

import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.BannerAdapterBase
import adcallback.BannerCallback
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import app.rewardad.AdEventReporter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import logging.Logger

/**
 * Ad Manager banner adapter: the banner view, its unit and the settings reported with paid
 * events. It loads like the rewarded video adapter: the SDK is started first, and the banner is
 * built and loaded on the UI thread once it is ready (BaseResultNotifier, BannerLoadTask).
 */
class BannerAdHolder : BannerAdapterBase() {
    val tag = "AdManagerBanner"
    var adUnitId: String = ""
    var adView: AdManagerAdView? = null
    var commonConfig: String? = null
    lateinit var adConfig: AdConfig2
    lateinit var listener: BannerCallback

    /** An anchored adaptive banner as wide as the screen. */
    fun adSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt())
    }

    override fun describe(): String = "$tag@$adUnitId"

    override fun loadAd(activity: Activity?, params: AdLoadParams?, listener: AdLoadCallback?) {
        Logger.get().error("$tag:load")
        val callback = listener as BannerCallback
        val config = params?.adConfig
        if (activity !is BaseActivity || config == null) {
            callback.onAdLoadFailed(activity, AdError2("$tag:Please check params is right."))
            return
        }
        this.listener = callback
        adConfig = config
        commonConfig = config.extras.getString("common_config", "")
        if (config.extras.getBoolean("ad_for_child")) {
            AdSourceKind.applyRequestConfiguration()
        }
        AdEventReporter.initialize(activity, config.extras.getBoolean("skip_init"), BaseResultNotifier(activity, this, callback))
    }

    override fun pauseAutoRefresh() {
        adView?.pause()
    }

    override fun resumeAutoRefresh() {
        adView?.resume()
    }

    override fun destroy(activity: Activity?) {
        adView?.destroy()
        adView = null
        Logger.get().error("$tag:destroy")
    }
}
