/*
 * Relays the AppLovin MAX interstitial lifecycle of an InterstitialAd2 to that ad's own listener
 * and logs each event under the ad's log tag. Load and click events carry an AdEventInfo built
 * from "MX", "I" and the ad unit id. A successful load also attaches a revenue listener to the
 * ad's interstitial.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import ad.model.AdError2
import ad.model.AdEventInfo
import logging.Logger
import provider.LogHelper

class InterstitialAdListener2(
    private val context: Context,
    private val ad: InterstitialAd2
) :
    MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        ad.listener.onAdLoaded(context, null, AdEventInfo("MX", "I", ad.adUnitId))
        // The revenue listener is attached only after a load succeeds; a null interstitial skips
        // it without error.
        ad.interstitial?.setRevenueListener(AppLogger(context, ad))
        LogHelper.logConcat(StringBuilder(), ad.logTag, ":onAdLoaded", Logger.getInstance())
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        ad.listener.onAdShown(context)
        LogHelper.logConcat(StringBuilder(), ad.logTag, ":onAdDisplayed", Logger.getInstance())
    }

    override fun onAdHidden(maxAd: MaxAd) {
        ad.listener.onAdClosed(context)
        LogHelper.logConcat(StringBuilder(), ad.logTag, ":onAdHidden", Logger.getInstance())
    }

    override fun onAdClicked(maxAd: MaxAd) {
        ad.listener.onAdClicked(context, AdEventInfo("MX", "I", ad.adUnitId))
        LogHelper.logConcat(StringBuilder(), ad.logTag, ":onAdClicked", Logger.getInstance())
    }

    /**
     * The first parameter holds the ad unit id string, not an ad; the same code-and-message text
     * goes to both the listener and the log.
     */
    override fun onAdLoadFailed(maxAd: String, maxError: MaxError) {
        ad.listener.onAdLoadFailed(context, AdError2("${ad.logTag}:onAdLoadFailed, errorCode : ${maxError.code} -> ${maxError.message}"))
        Logger.getInstance()
        Logger.log("${ad.logTag}:onAdLoadFailed, errorCode : ${maxError.code} -> ${maxError.message}")
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        // A failed show is reported to the listener as a close, the same event a normal hide
        // produces.
        ad.listener.onAdClosed(context)
        Logger.getInstance()
        Logger.log("${ad.logTag}:onAdDisplayFailed, errorCode : ${maxError.code} -> ${maxError.message}")
    }
}
