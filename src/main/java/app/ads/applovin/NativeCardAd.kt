/*
 * Loads an AppLovin MAX native ad for a card layout in two stages. load initializes the SDK via
 * AdHelper and starts a MaxNativeAdLoader without a view; getAdView later inflates a layout, binds
 * it and renders the stored maxAd into it. NativeAdLoadListener receives the load results with
 * this object as owner. maxAd, nativeAdLoader, coverWidth and listener are shared between these
 * steps, and destroy clears the loader and the ad.
 */
package app.ads.applovin

import ai.photo.enhancer.photoclear.R

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import me.NativeAdCallback
import oe.MediationAdapter
import oe.NativeCardAdapterBase
import logging.Logger
import provider.LogHelper

class NativeCardAd : NativeCardAdapterBase() {
    var maxAd: MaxAd? = null
    var nativeAdLoader: MaxNativeAdLoader? = null
    val loader: MaxNativeAdLoader? get() = nativeAdLoader
    val logTag: String = "MaxNativeCard"
    var adUnitId: String = ""
    var commonConfig: String? = null
    var layoutId = R.layout.max_ad_view_card_content
    /**
     * Media width in pixels that getAdView uses when the caller passes -1; load sets it from
     * extras.
     */
    var coverWidth: Float = 0f
    var sdkKey: String? = null
    lateinit var config: AdConfig2
    lateinit var listener: NativeAdCallback

    override fun getLogName(): String = "$logTag@$adUnitId"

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

    /**
     * Same validation as the banner adapter: missing arguments fail through the listener, or throw
     * if the listener itself is null.
     */
    override fun load(activity: Activity?, config2: AdLoadParams?, listener2: MediationAdapter.AdLoadCallback?) {
        LogHelper.logConcat(StringBuilder(), logTag, ":load", Logger.getInstance())
        if (activity != null && config2 != null && config2.config != null && listener2 != null) {
            listener = listener2 as NativeAdCallback
            config = config2.config
            config.extras?.let {
                commonConfig = it.getString("common_config", "")
                layoutId = it.getInt("layout_id", R.layout.max_ad_view_card_content)
                // Without cover_width the default is 90% of the screen width, e.g. 1080 px gives
                // 972 px.
                coverWidth = it.getFloat("cover_width", activity.resources.displayMetrics.widthPixels * 0.9f)
                sdkKey = it.getString("sdk_key", "")
            }

            // An empty or null key fails the load before any SDK init.
            if (sdkKey.isNullOrEmpty() ) {
                listener.onAdLoadFailed(activity, AdError2("$logTag: Please set sdk key!"))
                return
            }
            adUnitId = config.adUnitId

            val application = activity.applicationContext
            AdHelper.initialize(activity.applicationContext, sdkKey!!, object : SdkInitCallback {
                override fun onInitFinished(success: Boolean) {
                    if (success) {
                        try {
                            nativeAdLoader = MaxNativeAdLoader(adUnitId, application)
                            nativeAdLoader?.setNativeAdListener(NativeAdLoadListener(application, this@NativeCardAd, activity))
                            // No view is passed here; the ad is rendered later by getAdView.
                            nativeAdLoader?.loadAd()
                        } catch(e: Throwable) {
                            listener.onAdLoadFailed(application, AdError2("$logTag:load exception, please check log"))
                            Logger.getInstance()
                            Logger.logException(e)
                        }
                    } else {
                        listener.onAdLoadFailed(activity, AdError2("$logTag: init failed"))
                    }
                }
            })
            return
        } else {
            if(listener2 == null){
                throw IllegalArgumentException("$logTag:Please check MediationListener is right.")
            }else {
                (listener2 as NativeAdCallback).onAdLoadFailed(activity, AdError2("$logTag:Please check params is right."))
            }
        }
    }

    /**
     * The layoutId parameter, not the field, picks the layout to inflate; width is a pixel width,
     * or -1 to use coverWidth.
     */
    override fun getAdView(activity: Activity, layoutId: Int, width: Int): View? {
        val application = activity.applicationContext
        LogHelper.logConcat(StringBuilder(), logTag, ":getAdView", Logger.getInstance())

        // Returns null until a loaded ad has been stored in maxAd.
        val nativeAd = this.maxAd ?: return null
        val adLayoutId = layoutId
        val nativeAdView =
            LayoutInflater.from(activity).inflate(adLayoutId, null)

        val options = nativeAdView.findViewById<LinearLayout>(R.id.options_view)

        val designWidth = 24
        // The options view is set to 24 dp in pixels, e.g. 48 px at density 2.
        options.layoutParams.height = (designWidth * activity.resources.displayMetrics.density).toInt()


        val binder = MaxNativeAdViewBinder.Builder(nativeAdView).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view).setOptionsContentViewGroupId(R.id.options_view).setCallToActionButtonId(R.id.caption_button).build()

        val maxNativeAdView = MaxNativeAdView(binder, application)
        // The layout's static image is hidden and the media view shown, so the SDK media content
        // takes its place.
        nativeAdView.findViewById<ImageView>(R.id.image).visibility = View.GONE
        nativeAdView.findViewById<LinearLayout>(R.id.media_view).visibility = View.VISIBLE

        // media height follows the given width (or the configured cover width) at a fixed aspect ratio
        val cardWidth = 1.7758986f
        // For width 1000 the media height is 1000 / 1.7758986 = 563 px; with -1 and a coverWidth
        // of 972 it is 547 px.
        val params = if (width != -1) {
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width / cardWidth).toInt())
        } else {
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (coverWidth / cardWidth).toInt()
            )
        }

        maxNativeAdView.mediaContentViewGroup.layoutParams = params

        val loader = this.nativeAdLoader
        // Returns the rendered view only when a loader still exists and render reports success;
        // after destroy this yields null.
        return if (loader != null && loader.render(maxNativeAdView, nativeAd)) {
            maxNativeAdView
        } else {
            null
        }
    }
}
