/*
 * Loads an AppLovin MAX banner view and controls its auto-refresh for the mediation layer. loadAd
 * validates the activity, config and listener and reads common_config, auto_refresh and sdk_key
 * from the config extras. It then waits on AdHelper.initialize, and on success builds a MaxAdView
 * bound to a BannerAdListener and loads it. pauseAutoRefresh and resumeAutoRefresh act on that
 * view, so they do nothing before a load has created it or after destroy has cleared it.
 */
package app.ads.applovin

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import android.content.Context
import com.applovin.mediation.ads.MaxAdView
import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import mediation.BannerCallback
import adapter.AdLoadCallback
import adapter.BannerAdapterBase
import logging.Logger

class MaxBannerAdapter : BannerAdapterBase() {

    @JvmField
    val tag: String = "MaxBanner"

    @JvmField
    var adView: MaxAdView? = null
    lateinit var mediationListener: BannerCallback

    lateinit var adConfig: AdConfig2

    @JvmField
    var commonConfig: String? = null
    /**
     * Defaults to true; an auto_refresh extra overrides it, and when it is false the view stops
     * refreshing before its first load.
     */
    @JvmField
    var autoRefresh: Boolean = true

    @JvmField
    var sdkKey: String? = null
    @JvmField
    var adUnitId: String = ""

    override fun describe(): String = "$tag@$adUnitId"

    override fun loadAd(activity: Activity?, params: AdLoadParams?, listener: AdLoadCallback?) {
        Logger.getInstance().log("$tag:load")
        val config = params?.adConfig
        // A null listener throws. A null activity or config is reported through the listener,
        // which must be a BannerCallback or the cast throws.
        if (activity == null || config == null || listener == null) {
            if (listener == null) {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            }
            (listener as BannerCallback).onAdLoadFailed(activity, AdError2("$tag:Please check params is right."))
            return
        }
        val callback = listener as BannerCallback
        mediationListener = callback

        adConfig = config
        val bundle = adConfig.extras
        if (bundle != null) {
            commonConfig = bundle.getString("common_config", "")
            // The current value serves as the default, so a missing key keeps whatever an earlier
            // load set.
            autoRefresh = bundle.getBoolean("auto_refresh", autoRefresh)

            sdkKey = bundle.getString("sdk_key", "")
        }

        if (sdkKey.isNullOrEmpty()) {
            callback.onAdLoadFailed(activity, AdError2("$tag: Please set sdk key!"))
            return
        }

        adUnitId = adConfig.id
        // The activity must be a BaseActivity; any other Activity makes this cast throw, and no
        // catch surrounds it.
        val baseActivity = activity as BaseActivity
        AdHelper.initialize(activity.applicationContext, sdkKey!!, object : SdkInitCallback {
            override fun onInitResult(isSuccess: Boolean) {
                if (isSuccess) {
                    val applicationContext: Context = baseActivity.applicationContext
                    try {
                        // The view is built with the application context rather than the activity.
                        adView = MaxAdView(adUnitId, applicationContext)
                        adView?.setListener(BannerAdListener(this@MaxBannerAdapter, baseActivity, applicationContext))
                        if (!autoRefresh) {
                            // This extra is set before stopAutoRefresh, the same order that
                            // pauseAutoRefresh uses.
                            adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                            adView?.stopAutoRefresh()
                        }
                        adView?.loadAd()
                    } catch (t: Throwable) {
                        mediationListener.onAdLoadFailed(applicationContext, AdError2("$tag:load exception, please check log"))
                        Logger.getInstance().logException(t)
                    }
                } else {
                    callback.onAdLoadFailed(baseActivity, AdError2("$tag: init failed"))
                }
            }
        })
    }

    override fun pauseAutoRefresh() {
        adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        adView?.stopAutoRefresh()
    }

    override fun resumeAutoRefresh() {
        adView?.startAutoRefresh()
    }

    override fun destroy(activity: Activity?) {
        // The listener is detached and the view destroyed, then the field is nulled so later
        // refresh calls do nothing.
        if (adView != null) {
            adView?.setListener(null)
            adView?.destroy()
            adView = null
        }
        Logger.getInstance().log("$tag:destroy", activity?.applicationContext)
    }

}
