/*
 * Adapts an AppLovin MAX rewarded ad to the mediation layer. load checks the activity and config,
 * reads the sdk key and common config from the config extras, and initializes the SDK through
 * AdHelper. Only on successful init does it fetch the MaxRewardedAd for the ad unit, attach a
 * RewardedAdListener built with this adapter, and start loading. show returns whether showAd ran,
 * and destroy detaches and releases the ad.
 */
package app.ads.applovin

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import ad.model.AdConfig2 as AdConfig
import ad.model.AdError2 as AdError
import ad.model.AdLoadParams
import mediation.AdEventListener
import adapters.RewardedAdBase
import adapters.MediationAdapter
import logging.Logger

/**
 * AppLovin（Max SDK）激励广告适配器
 *
 * 使用 MaxRewardedAd.getInstance(adUnitId, activity) 以 activity 为上下文加载与展示激励广告。
 */
class RewardedAdAdapter : RewardedAdBase() {

    val tag = "MaxVideo"
    var adUnitId: String = ""
    var rewardedAd: MaxRewardedAd? = null
    lateinit var listener: AdEventListener
    var sdkKey: String? = null
    lateinit var adConfig: AdConfig
    var commonConfig: String? = null

    override fun describe(): String = "$tag@$adUnitId"

    override fun destroy(targetActivity: Activity?) {
        try {
            rewardedAd?.setListener(null)
            rewardedAd?.destroy()
            rewardedAd = null
            Logger.getInstance().log("$tag:destroy")
        } catch (t: Throwable) {
            Logger.getInstance().logException(t)
        }
    }

    /**
     * Stays false until the init callback has created the ad, and becomes false again after
     * destroy.
     */
    override fun isReady(): Boolean = rewardedAd?.isReady == true

    override fun load(targetActivity: Activity?, params: AdLoadParams?, listener: MediationAdapter.AdLoadCallback?) {
        Logger.getInstance().log("$tag:load")
        // The params are only read once an activity is present
        val config = if (targetActivity == null) null else params!!.config
        if (targetActivity == null || config == null) {
            (listener as AdEventListener).onAdFailed(targetActivity, AdError("$tag:Please check params is right."))
            return
        }
        this.listener = listener as AdEventListener
        adConfig = config
        // Missing keys give empty strings. With no extras, sdkKey and commonConfig keep values
        // from an earlier load on this instance.
        adConfig.extras?.let { extras ->
            commonConfig = extras.getString("common_config", "")
            sdkKey = adConfig.extras.getString("sdk_key", "")
        }
        if (sdkKey.isNullOrEmpty()) {
            listener.onAdFailed(targetActivity, AdError("$tag: Please set sdk key!"))
            return
        }
        val appContext = targetActivity.applicationContext
        adUnitId = adConfig.id
        // A failed init reports with the activity. An exception while obtaining or loading the ad
        // reports with the application context.
        AdHelper.initialize(appContext, sdkKey!!, object : SdkInitCallback {
            override fun onInitialized(success: Boolean) {
                if (!success) {
                    listener.onAdFailed(targetActivity, AdError("$tag: init failed"))
                    return
                }
                try {
                    // The ad is obtained through getInstance with the activity, whereas the
                    // app-open adapter constructs its ad with the application context.
                    rewardedAd = MaxRewardedAd.getInstance(adUnitId, targetActivity)
                    rewardedAd?.setListener(RewardedAdListener(appContext, this@RewardedAdAdapter))
                    rewardedAd?.loadAd()
                } catch (t: Throwable) {
                    this@RewardedAdAdapter.listener.onAdFailed(appContext, AdError("$tag:load exception, please check log"))
                    Logger.getInstance().logException(t)
                }
            }
        })
    }

    /**
     * Returns true only when the ad was ready and showAd returned without throwing.
     */
    override fun show(targetActivity: Activity?): Boolean {
        return try {
            if (isReady()) {
                rewardedAd?.showAd()
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            Logger.getInstance().logException(t)
            false
        }
    }
}
