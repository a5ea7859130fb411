/*
 * Loads an interstitial for an InterstitialAdHolder: unless the SDK is not ready, it requests one
 * from Ad Manager, keeps it on the holder and wires its show and paid listeners before reporting
 * the load.
 */
package activity

import ad.model.AdError2
import ad.model.AdEventInfo
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.Logger
import mediation.AppOpenCallback

/**
 * Loads the Ad Manager interstitial once the SDK start has settled ([sdkReady]); its load and
 * show events go to [callback], and a closed or failed show lets the ad go.
 */
class ActivityStateRunnable(
    private val sdkReady: Boolean,
    private val owner: InterstitialAdHolder,
    private val activity: Activity,
    private val callback: AppOpenCallback,
) : Runnable {
    override fun run() {
        // The not-ready failure is reported against the activity itself; every later callback gets
        // the application context.
        if (!sdkReady) {
            callback.onAdLoadFailed(activity, AdError2("${owner.tag}:Admob has not been inited or is initing"))
            return
        }
        val context = activity.applicationContext
        // The unit id is copied from the config onto the holder first, so the event info and the
        // load request use the same id.
        owner.adUnitId = owner.adConfig.adUnitId
        val info = AdEventInfo("AM", "I", owner.adUnitId)
        try {
            InterstitialAd.load(context, owner.adUnitId, AdManagerAdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The ad is stored and both listeners are attached before onAdLoaded is
                    // reported, so a show started from that callback already has its events wired.
                    owner.interstitialAd = interstitialAd
                    interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() = callback.onAdShown(context)
                        override fun onAdClicked() = callback.onAdClicked(context, info)
                        // Closing and failing to show both end as onAdClosed followed by destroy
                        // on the holder, so the caller sees one close event either way.
                        override fun onAdDismissedFullScreenContent() {
                            callback.onAdClosed(context)
                            owner.destroy(activity)
                        }
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            callback.onAdClosed(context)
                            owner.destroy(activity)
                        }
                    })
                    interstitialAd.setOnPaidEventListener(InterstitialPaidListener(context, owner))
                    callback.onAdLoaded(context, null, info)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger.get().error("${owner.tag}:onAdFailedToLoad:${loadAdError.code} -> ${loadAdError.message}")
                    callback.onAdLoadFailed(context, AdError2("${owner.tag}:onAdFailedToLoad errorCode:${loadAdError.code} -> ${loadAdError.message}"))
                }
            })
        } catch (t: Throwable) {
            // Exceptions thrown while making the request end here: the caller gets a generic
            // message, and the throwable goes to the log.
            callback.onAdLoadFailed(context, AdError2("${owner.tag}:load exception, please check log"))
            Logger.get().exception(t)
        }
    }
}
