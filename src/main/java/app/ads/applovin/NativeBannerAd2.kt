/*
 * Loads an AppLovin MAX native ad as a banner. load reads settings from the config extras,
 * initializes the SDK through AdHelper with the SDK key, then builds a MaxNativeAdLoader that
 * renders into the template view from createAdView. Results arrive in NativeBannerListener, which
 * reads and writes this object's maxAd, listener, adUnitId, rootLayoutId and nativeAdLoader.
 * destroy releases the loader and the loaded ad.
 */
package app.ads.applovin

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import me.BannerCallback
import oe.BannerAdapterBase
import oe.MediationAdapter
import logging.Logger
import provider.LogHelper

class NativeBannerAd2 : BannerAdapterBase() {
    var maxAd: MaxAd? = null
    var nativeAdLoader: MaxNativeAdLoader? = null
    val logTag: String = "MaxNativeBanner"
    var adUnitId: String = ""
    var commonConfig: String? = null
    var layoutId = R.layout.max_ad_view_bnt
    var rootLayoutId = R.layout.max_ad_view_bnt_content

    var sdkKey: String? = null

    lateinit var config: AdConfig2

    /**
     * Set by load before any loader exists, so NativeBannerListener can rely on it being
     * initialized.
     */
    lateinit var listener: BannerCallback
    override fun getLogName(): String = "$logTag@$adUnitId"

    override fun load(activity: Activity?, config2: AdLoadParams?, listener2: MediationAdapter.AdLoadCallback?) {
        LogHelper.logConcat(StringBuilder(), logTag, ":load", Logger.getInstance())
        // Any missing argument skips loading; a null listener throws, otherwise the failure goes
        // to the listener with a possibly null activity.
        if (activity != null && config2 != null && config2.config != null && listener2 != null) {
            listener = listener2 as BannerCallback
            config = config2.config
            // Missing keys fall back to defaults, so an absent sdk_key gives an empty string; when
            // extras is null, these fields keep their earlier values.
            config.extras?.let {
                commonConfig = it.getString("common_config", "")
                layoutId = it.getInt("layout_id", R.layout.max_ad_view_bnt)
                rootLayoutId = it.getInt("root_layout_id", R.layout.max_ad_view_bnt_content)
                sdkKey = it.getString("sdk_key", "")
            }

            if (sdkKey.isNullOrEmpty()) {
                listener.onAdLoadFailed(activity, AdError2("$logTag: Please set sdk key!"))
                return
            }
            adUnitId = config.adUnitId
            val application = activity.applicationContext
            // The activity must be a BaseActivity; any other Activity makes this cast throw
            // ClassCastException before init starts.
            val baseActivity = activity as BaseActivity
            AdHelper.initialize(activity.applicationContext, sdkKey!!, object : SdkInitCallback {
                override fun onInitFinished(success: Boolean) {
                    if (success) {
                        try {
                            nativeAdLoader = MaxNativeAdLoader(adUnitId, application)
                            nativeAdLoader?.setNativeAdListener(NativeBannerListener(this@NativeBannerAd2, baseActivity, application))
                            // The template view is passed to loadAd so the SDK fills it and hands
                            // it back in onNativeAdLoaded.
                            nativeAdLoader?.loadAd(createAdView(baseActivity))
                        } catch(e: Throwable) {
                            // Exceptions from constructing or starting the loader are reported as
                            // a load failure instead of escaping the init callback.
                            listener.onAdLoadFailed(application, AdError2("$logTag:load exception, please check log"))
                            Logger.getInstance()
                            Logger.logException(e)
                        }
                    } else {
                        listener.onAdLoadFailed(baseActivity, AdError2("$logTag: init failed"))
                    }
                }
            })
            return
        } else {
            if(listener2 == null){
                throw IllegalArgumentException("$logTag:Please check MediationListener is right.")
            }else {
                (listener2 as BannerCallback).onAdLoadFailed(activity, AdError2("$logTag:Please check params is right."))
            }
        }
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    /**
     * The listener is cleared first so no callback reaches this object during teardown; the loaded
     * ad is destroyed before the loader itself.
     */
    override fun destroy(activity: Activity?) {
        try {
            nativeAdLoader?.setNativeAdListener(null)
            nativeAdLoader?.destroy(maxAd)
            nativeAdLoader?.destroy()
            nativeAdLoader = null
            maxAd = null
        } catch(e: Throwable){
            Logger.getInstance()
            activity?.applicationContext
            Logger.logException(e)
        }
    }

    private fun  createAdView(activity: BaseActivity): MaxNativeAdView? {
        val context = activity.applicationContext
        val adLayoutId = layoutId
        val nativeAdViewBnt = LayoutInflater.from(activity).inflate(adLayoutId, null)

        val options = nativeAdViewBnt.findViewById<LinearLayout>(R.id.options_view)

        val width = 24
        // The options view is fixed at 24 dp converted to pixels, e.g. density 2.75 gives 66 px.
        options.layoutParams.height = (width * activity.resources.displayMetrics.density).toInt()

        // Binds the inflated layout's title, body, icon, options and call-to-action views; no
        // media view is bound for the banner.
        val builder = MaxNativeAdViewBinder.Builder(nativeAdViewBnt).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setIconImageViewId(R.id.icon_image_view).setOptionsContentViewGroupId(R.id.options_view).setCallToActionButtonId(R.id.caption_button)
        val binder: MaxNativeAdViewBinder = builder.build()
        return MaxNativeAdView(binder, context)
    }
}
