/*
 * Forwards MAX app-open events from the SDK to the AppOpenCallback held by the adapter, and logs
 * each one under the adapter's tag. It reads adapter.listener, adUnitId and appOpenAd when each
 * event arrives, so the adapter's load must have set them first. A successful load also attaches
 * an AppOpenRevenueListener to the loaded ad.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import ad.model.AdError2 as AdError
import ad.model.AdEventInfo
import logging.Logger

/**
 * AppLovin 开屏广告事件：加载、展示、关闭、点击、失败回调。
 */
internal class AppOpenAdListener(
    private val context: Context,
    private val adapter: AppOpenAdAdapter,
) : MaxAdListener {

    override fun onAdLoaded(maxAd: MaxAd) {
        // Loaded and clicked events carry the same event info, built from the adapter's current ad
        // unit id. No view is passed for an app-open ad.
        adapter.listener.onAdLoaded(context, null, AdEventInfo("MX", "O", adapter.adUnitId))
        val appOpenAd = adapter.appOpenAd
        // The revenue listener is attached only after a successful load. It is skipped if destroy
        // has already cleared the ad.
        if (appOpenAd != null) {
            appOpenAd.setRevenueListener(AppOpenRevenueListener(context, adapter))
        }
        Logger.getInstance().log(StringBuilder().append(adapter.tag).append(":onAdLoaded").toString())
    }

    override fun onAdLoadFailed(maxAd: String, maxError: MaxError) {
        adapter.listener.onAdFailed(context, AdError(adapter.tag + ":onAdLoadFailed, errorCode : " + maxError.code + " -> " + maxError.message))
        Logger.getInstance().log(adapter.tag + ":onAdLoadFailed, errorCode : " + maxError.code + " -> " + maxError.message)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        adapter.listener.onAdDisplayed(context)
        Logger.getInstance().log(StringBuilder().append(adapter.tag).append(":onAdDisplayed").toString())
    }

    override fun onAdHidden(maxAd: MaxAd) {
        adapter.listener.onAdClosed(context)
        Logger.getInstance().log(StringBuilder().append(adapter.tag).append(":onAdHidden").toString())
    }

    override fun onAdClicked(maxAd: MaxAd) {
        adapter.listener.onAdClicked(context, AdEventInfo("MX", "O", adapter.adUnitId))
        Logger.getInstance().log(StringBuilder().append(adapter.tag).append(":onAdClicked").toString())
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        // A display failure reaches the callback as a close. The error code and message go only to
        // the log.
        adapter.listener.onAdClosed(context)
        Logger.getInstance().log(adapter.tag + ":onAdDisplayFailed, errorCode : " + maxError.code + " -> " + maxError.message)
    }
}
