/*
 * Relays MAX native ad events to the listener of a NativeCardAd slot, and logs each under the
 * slot's log tag. On load it stores the MaxAd in the slot and signals onAdPrepared. It then asks
 * the slot to build a view from its layoutId with the given activity, and reports loaded or failed
 * depending on whether a view came back. Finally it attaches a NativeRevenueListener to the slot's
 * loader.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ad.model.AdError2 as AdError
import ad.model.AdEventInfo
import logging.Logger

/**
 * AppLovin 原生广告加载事件：加载成功/失败、点击回调。
 */
internal class NativeAdLoadListener(
    private val context: Context,
    private val slot: NativeCardAd,
    private val activity: Activity,
) : MaxNativeAdListener() {

    override fun onNativeAdClicked(maxAd: MaxAd) {
        super.onNativeAdClicked(maxAd)
        slot.listener.onAdClicked(context, AdEventInfo("MX", "NC", slot.adUnitId))
        Logger.getInstance().log(StringBuilder().append(slot.logTag).append(":onNativeAdClicked").toString())
    }

    override fun onNativeAdLoadFailed(message: String, maxError: MaxError) {
        super.onNativeAdLoadFailed(message, maxError)
        slot.listener.onAdFailed(context, AdError(slot.logTag + ":onNativeAdLoadFailed, errorCode : " + maxError.code + " -> " + maxError.message))
        Logger.getInstance().log(slot.logTag + ":onNativeAdLoadFailed, errorCode : " + maxError.code + " -> " + maxError.message)
    }

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
        super.onNativeAdLoaded(nativeAdView, maxAd)
        Logger.getInstance().log(StringBuilder().append(slot.logTag).append(":onNativeAdLoaded").toString())
        // Stored before onAdPrepared and getAdView run, so both see the newly loaded ad in the
        // slot.
        slot.maxAd = maxAd
        slot.listener.onAdPrepared()
        val adView = slot.getAdView(activity, slot.layoutId, -1)
        if (adView != null) {
            slot.listener.onAdLoaded(context, adView, AdEventInfo("MX", "NC", slot.adUnitId))
        } else {
            slot.listener.onAdFailed(context, AdError(StringBuilder().append(slot.logTag).append(":getAdView return null").toString()))
        }
        // Set on every successful load, even when no view was produced, and only when the slot has
        // a loader.
        slot.loader?.setRevenueListener(NativeRevenueListener(context, slot))
    }
}
