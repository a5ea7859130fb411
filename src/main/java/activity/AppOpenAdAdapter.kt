package activity

import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.MediatedAd
import android.app.Activity
import app.rewardad.AdEventReporter
import com.applovin.impl.O3_2
import com.google.android.gms.ads.appopen.AppOpenAd
import logging.Logger
import mediation.AppOpenCallback

/**
 * Ad Manager app-open adapter: the loaded ad, its unit and the config key its paid events are
 * reported under ([adConfigId]). It loads like the rewarded video adapter: the SDK is started
 * first, and the load runs on the UI thread once it is ready (ResultNotifier).
 */
class AppOpenAdAdapter : MediatedAd() {
    val tag = "AdManagerAppOpen"
    var adUnitId: String = ""
    var appOpenAd: AppOpenAd? = null
    var adConfigId: String? = null
    var listener: AppOpenCallback? = null
    var skipInit = false
    lateinit var adConfig: AdConfig2

    override fun describe(): String = "$tag@$adUnitId"

    override fun loadAd(activity: Activity, params: AdLoadParams?, listener: AdLoadCallback?) {
        Logger.get().error("$tag:load")
        val callback = listener as AppOpenCallback
        val config = params?.adConfig
        if (config == null) {
            callback.onAdLoadFailed(activity, AdError2("$tag:Please check params is right."))
            return
        }
        this.listener = callback
        adConfig = config
        adConfigId = config.extras.getString("common_config", "")
        skipInit = config.extras.getBoolean("skip_init")
        if (config.extras.getBoolean("ad_for_child")) {
            AdSourceKind.applyRequestConfiguration()
        }
        AdEventReporter.initialize(activity, skipInit, ResultNotifier(activity, this, callback))
    }

    override fun isReady(): Boolean = appOpenAd != null

    override fun showAd(activity: Activity?, listener: O3_2) {
        val ad = appOpenAd
        if (activity == null || ad == null) {
            listener.b(false)
            return
        }
        ad.show(activity)
        listener.b(true)
    }

    override fun destroy(activity: Activity?) {
        appOpenAd?.setFullScreenContentCallback(null)
        appOpenAd = null
        Logger.get().error("$tag:destroy")
    }
}
