/*
 * Loads one native ad for a PhotoStorage: when the SDK is not ready it reports a failure at once,
 * else it builds an AdLoader on the configured unit and reports load, failure and click to the
 * callback.
 */
package activity

import ad.model.AdError2
import ad.model.AdEventInfo
import adcallback.NativeAdCallback
import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import logging.Logger

/**
 * Loads the Ad Manager native card once the SDK start has settled ([sdkReady]): a loaded ad is
 * kept in [storage] (its view built when shown) and reported to [callback], as is a failure.
 */
class AdResultRunnable(
    private val sdkReady: Boolean,
    private val storage: PhotoStorage,
    private val activity: Activity,
    private val callback: NativeAdCallback,
) : Runnable {
    override fun run() {
        if (!sdkReady) {
            callback.onAdLoadFailed(activity, AdError2("${storage.tag}:Admob has not been inited or is initing"))
            return
        }
        val context = activity.applicationContext
        // The configured unit id is stored as adCacheKey and then serves as the unit id for both
        // the event info and the loader.
        storage.adCacheKey = storage.adConfig.adUnitId
        val info = AdEventInfo("AM", "N", storage.adCacheKey)
        try {
            AdLoader.Builder(context, storage.adCacheKey)
                .forNativeAd { ad ->
                    storage.sourceKey = ad
                    ad.setOnPaidEventListener(PaidEventListener(context, storage))
                    callback.onAdLoaded(context, null, info)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Logger.get().error("${storage.tag}:onAdFailedToLoad:${error.code} -> ${error.message}")
                        callback.onAdLoadFailed(context, AdError2("${storage.tag}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"))
                    }

                    override fun onAdClicked() {
                        callback.onAdClicked(context, info)
                    }
                })
                .build()
                .loadAd(AdManagerAdRequest.Builder().build())
        } catch (t: Throwable) {
            // A throw while building or starting the loader is reported with a generic message;
            // the details go only to the log.
            callback.onAdLoadFailed(context, AdError2("${storage.tag}:load exception, please check log"))
            Logger.get().exception(t)
        }
    }
}
