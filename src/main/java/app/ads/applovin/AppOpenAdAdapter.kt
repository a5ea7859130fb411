/*
 * Adapts an AppLovin MAX app-open ad to the mediation layer. load checks the activity, config and
 * callback, reads the sdk key and common config from the config extras, and initializes the SDK
 * through AdHelper. Only when init succeeds does it build a MaxAppOpenAd, attach an
 * AppOpenAdListener and start loading. That listener reads listener, adUnitId and appOpenAd from
 * this adapter, so load sets them before the listener is attached. destroy detaches and releases
 * the ad, which makes isReady false again.
 */
package app.ads.applovin

import android.app.Activity
import com.applovin.impl.O3_2
import com.applovin.mediation.ads.MaxAppOpenAd
import ad.model.AdConfig2 as AdConfig
import ad.model.AdError2 as AdError
import ad.model.AdLoadParams
import mediation.AppOpenCallback
import adapters.MediatedAd
import adapters.MediationAdapter
import logging.Logger

/**
 * Max（AppLovin）开屏广告适配器
 *
 * 使用 MaxAppOpenAd 加载和展示开屏广告
 */
class AppOpenAdAdapter : MediatedAd() {

    /**
     * Prefixes every log and error message, and is passed along with each revenue report.
     */
    val tag = "MaxOpenAd"
    var adUnitId: String = ""
    var appOpenAd: MaxAppOpenAd? = null
    lateinit var listener: AppOpenCallback
    var sdkKey: String? = null
    lateinit var adConfig: AdConfig
    /**
     * Passed with each revenue report by AppOpenRevenueListener.
     */
    var commonConfig: String? = null

    override fun describe(): String = "$tag@$adUnitId"

    override fun destroy(targetActivity: Activity?) {
        try {
            appOpenAd?.setListener(null)
            appOpenAd?.destroy()
            appOpenAd = null
            Logger.getInstance().log("$tag:destroy")
        } catch (t: Throwable) {
            Logger.getInstance().logException(t)
        }
    }

    override fun isReady(): Boolean = appOpenAd?.isReady == true

    override fun load(
        activity: Activity?,
        param: AdLoadParams?,
        listener: MediationAdapter.AdLoadCallback?
    ) {
        Logger.getInstance().log("$tag:load")
        val config = param?.config
        if (activity == null || config == null || listener == null) {
            if (listener == null) {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            }
            (listener as AppOpenCallback).onAdFailed(activity, AdError("$tag:Please check params is right."))
            return
        }
        this.listener = listener as AppOpenCallback
        adConfig = config
        // Missing keys give empty strings. With no extras at all, sdkKey and commonConfig keep
        // whatever an earlier load on this instance stored.
        adConfig.extras?.let { extras ->
            commonConfig = extras.getString("common_config", "")
            sdkKey = adConfig.extras.getString("sdk_key", "")
        }
        if (sdkKey.isNullOrEmpty()) {
            listener.onAdFailed(activity, AdError("$tag: Please set sdk key!"))
            return
        }
        val appContext = activity.applicationContext
        adUnitId = adConfig.id
        // A failed init reports with the activity. An exception while creating or loading the ad
        // reports with the application context instead.
        AdHelper.initialize(appContext, sdkKey!!, object : SdkInitCallback {
            override fun onInitialized(success: Boolean) {
                if (!success) {
                    listener.onAdFailed(activity, AdError("$tag: init failed"))
                    return
                }
                try {
                    appOpenAd = MaxAppOpenAd(adUnitId, appContext)
                    appOpenAd?.setListener(AppOpenAdListener(appContext, this@AppOpenAdAdapter))
                    appOpenAd?.loadAd()
                } catch (t: Throwable) {
                    this@AppOpenAdAdapter.listener.onAdFailed(appContext, AdError("$tag:load exception, please check log"))
                    Logger.getInstance().logException(t)
                }
            }
        })
    }

    /**
     * Passes true to listener.b only after showAd returns without throwing. A not-ready ad or an
     * exception passes false.
     */
    override fun show(activity: Activity?, listener: O3_2) {
        try {
            if (isReady()) {
                appOpenAd?.showAd()
                listener.b(true)
                return
            }
        } catch (t: Throwable) {
            Logger.getInstance().logException(t)
        }
        listener.b(false)
    }
}
