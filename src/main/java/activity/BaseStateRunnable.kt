/*
 * Running it either reports failure at once, when the SDK start did not settle, or requests one
 * native ad for the slot's configured unit. A loaded ad goes to NativeAdLoadListener, while
 * failures and clicks go to the callback. A throw while building or starting the request is also
 * reported as a failure, so the caller hears some outcome in each of these cases.
 */
package activity

import ad.model.AdError2
import ad.model.AdEventInfo
import adcallback.BannerCallback
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import logging.Logger

/**
 * Loads the Ad Manager native banner once the SDK start has settled ([sdkReady]): a loaded ad is
 * built into its view by NativeAdLoadListener, a failure goes to [callback].
 */
class BaseStateRunnable(
    private val sdkReady: Boolean,
    private val slot: NativeAdSlot,
    private val activity: BaseActivity,
    private val callback: BannerCallback,
) : Runnable {
    override fun run() {
        // When the start has not settled, no request is made, and the slot keeps whatever adId it
        // held before.
        if (!sdkReady) {
            callback.onFailed(activity, AdError2("${slot.tag}:Admob has not been inited or is initing"))
            return
        }
        val context = activity.applicationContext
        // Copied before the request so describe() and the click event name the unit actually
        // requested.
        slot.adId = slot.adConfig.adUnitId
        try {
            AdLoader.Builder(context, slot.adId)
                .forNativeAd(NativeAdLoadListener(slot, context, activity))
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Logger.get().error("${slot.tag}:onAdFailedToLoad:${error.code} -> ${error.message}")
                        // The failure message carries the SDK's error code and text, so logs and
                        // the callback see the same reason.
                        callback.onFailed(context, AdError2("${slot.tag}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"))
                    }

                    override fun onAdClicked() {
                        // The click event reads slot.adId when the click happens, not when the
                        // request was built.
                        callback.onAdClicked(context, AdEventInfo("AM", "NB", slot.adId))
                    }
                })
                .build()
                .loadAd(AdManagerAdRequest.Builder().build())
        } catch (t: Throwable) {
            // The callback hears the failure before the throwable is logged.
            callback.onFailed(context, AdError2("${slot.tag}:load exception, please check log"))
            Logger.get().exception(t)
        }
    }
}
