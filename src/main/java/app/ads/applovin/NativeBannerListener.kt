/*
 * Receives native ad events for a NativeBannerAd2 and reports them to that banner's listener. On
 * load it records the ad on the owner, wraps the rendered view in a root layout, reports loaded,
 * attaches revenue reporting and reports an impression right away.
 */
package app.ads.applovin

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ad.model.AdError2
import ad.model.AdEventInfo
import logging.Logger
import provider.LogHelper

class NativeBannerListener(
    private val owner: NativeBannerAd2,
    private val activity: BaseActivity,
    private val context: Context
) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeView: MaxNativeAdView?, maxAd: MaxAd) {
        super.onNativeAdLoaded(nativeView, maxAd)
        owner.maxAd = maxAd
        val inflate = LayoutInflater.from(activity)
        // The layout from rootLayoutId must contain an ad_content LinearLayout, which receives the
        // SDK-rendered view.
        val root = inflate.inflate(owner.rootLayoutId, null)
        (root.findViewById<LinearLayout>(R.id.ad_content) as LinearLayout).addView(nativeView)
        owner.listener.onAdLoaded(activity, root, AdEventInfo("MX", "NC", owner.adUnitId))
        // Revenue reporting is attached after the loaded callback, on the owner's current loader.
        owner.nativeAdLoader?.setRevenueListener(BannerRevenueListener(context, owner))
        // The impression is reported as soon as the ad loads, not when it is shown.
        owner.listener.onAdImpression(context)
        LogHelper.logConcat(StringBuilder(), owner.logTag, ":onNativeAdLoaded", Logger.getInstance())
    }

    /**
     * Failures are forwarded with the MAX error code and message and logged with the same text.
     */
    override fun onNativeAdLoadFailed(message: String, maxError: MaxError) {
        super.onNativeAdLoadFailed(message, maxError)
        owner.listener.onAdLoadFailed(context, AdError2("${owner.logTag}:onNativeAdLoadFailed, errorCode : ${maxError.code} -> ${maxError.message}"))
        Logger.getInstance()
        Logger.log("${owner.logTag}:onNativeAdLoadFailed, errorCode : ${maxError.code} -> ${maxError.message}")
    }

    override fun onNativeAdClicked(maxAd: MaxAd) {
        super.onNativeAdClicked(maxAd)
        owner.listener.onAdClicked(context, AdEventInfo("MX", "NC", owner.adUnitId))
        LogHelper.logConcat(StringBuilder(), owner.logTag, ":onNativeAdClicked", Logger.getInstance())
    }
}
