package activity

import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.BannerAdapterBase
import adcallback.BannerCallback
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import app.rewardad.AdEventReporter
import com.google.android.gms.ads.nativead.NativeAd
import logging.Logger

/**
 * Ad Manager native banner adapter: the loaded native ad, the layouts its view is built from
 * ([layoutId] inside [containerLayoutId]) and the keys reported with paid events ([placement] is
 * the config key). It loads like the rewarded video adapter: the SDK is started first, and the ad
 * is loaded on the UI thread once it is ready (BaseStateNotifier, BaseStateRunnable).
 */
class NativeAdSlot : BannerAdapterBase() {
    val tag = "AdManagerNativeBanner"
    var adId: String = ""
    var nativeAd: NativeAd? = null
    var placement: String? = null
    var layoutId = R.layout.ad_manager_native_content
    var containerLayoutId = R.layout.ad_manager_native_container
    lateinit var adConfig: AdConfig2
    lateinit var listener: BannerCallback

    override fun describe(): String = "$tag@$adId"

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
        placement = config.extras.getString("common_config", "")
        layoutId = config.extras.getInt("layout_id", layoutId)
        containerLayoutId = config.extras.getInt("root_layout_id", containerLayoutId)
        if (config.extras.getBoolean("ad_for_child")) {
            AdSourceKind.applyRequestConfiguration()
        }
        AdEventReporter.initialize(activity, config.extras.getBoolean("skip_init"), BaseStateNotifier(activity, this, callback))
    }

    override fun destroy(activity: Activity?) {
        nativeAd?.destroy()
        nativeAd = null
        Logger.get().error("$tag:destroy")
    }
}
