package activity

import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import adcallback.NativeAdCallback
import adconfig.AdConfigStore
import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.rewardad.AdEventReporter
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import logging.Logger
import oe.MediationAdapter
import oe.NativeCardAdapterBase

/**
 * Ad Manager native card adapter: the loaded native ad ([sourceKey]) and the keys reported with
 * paid events ([adCacheKey] the unit, [displayArea] the tag, [routeKey] the config key). It loads
 * like the rewarded video adapter: the SDK is started first, and the ad is loaded on the UI thread
 * once it is ready (StateNotifier, AdResultRunnable); its view is built when the card is shown.
 */
class PhotoStorage : NativeCardAdapterBase() {
    val tag = "AdManagerNative"
    var adCacheKey: String = ""
    var sourceKey: NativeAd? = null
    var displayArea: String? = tag
    var routeKey: String? = null
    var layoutId = R.layout.ad_manager_native_content
    lateinit var adConfig: AdConfig2
    lateinit var listener: NativeAdCallback

    override fun getLogName(): String = "$tag@$adCacheKey"

    override fun load(activity: Activity?, config2: AdLoadParams?, listener2: MediationAdapter.AdLoadCallback?) {
        Logger.get().error("$tag:load")
        val callback = listener2 as NativeAdCallback
        val config = config2?.adConfig
        if (activity == null || config == null) {
            callback.onAdLoadFailed(activity, AdError2("$tag:Please check params is right."))
            return
        }
        listener = callback
        adConfig = config
        routeKey = config.extras.getString("common_config", "")
        layoutId = config.extras.getInt("layout_id", layoutId)
        if (config.extras.getBoolean("ad_for_child")) {
            AdSourceKind.applyRequestConfiguration()
        }
        AdEventReporter.initialize(activity, config.extras.getBoolean("skip_init"), StateNotifier(activity, this, callback))
    }

    /** The loaded ad bound into its content layout, inside the card layout [layoutId]. */
    override fun getAdView(activity: Activity, layoutId: Int, width: Int): View? {
        val ad = sourceKey ?: return null
        if (AdConfigStore.isBlocked("${ad.headline} ${ad.body}")) return null
        val content = LayoutInflater.from(activity).inflate(this.layoutId, null)
        val adView = NativeAdView(activity.applicationContext)
        adView.addView(content, ViewGroup.LayoutParams(if (width > 0) width else -1, -2))
        adView.headlineView = content.findViewById(R.id.tvTitle)
        adView.bodyView = content.findViewById(R.id.tvDesc)
        adView.callToActionView = content.findViewById(R.id.tvCTA)
        adView.iconView = content.findViewById(R.id.imgIcon)
        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as TextView).text = ad.callToAction
        val icon = ad.icon
        if (icon != null) (adView.iconView as ImageView).setImageDrawable(icon.drawable)
        else (adView.iconView as ImageView).visibility = View.GONE
        adView.setNativeAd(ad)
        val card = LayoutInflater.from(activity).inflate(layoutId, null) as? ViewGroup ?: return adView
        card.addView(adView)
        return card
    }

    override fun destroy(activity: Activity?) {
        sourceKey?.destroy()
        sourceKey = null
        Logger.get().error("$tag:destroy")
    }
}
