/*
 * Handles the result of an interstitial ad request for an InterstitialSlot. On success it stores
 * the ad in the slot, attaches an interaction listener, logs, and notifies the slot's callback. On
 * error it hands the code and message to InterstitialErrorTask on the activity's UI thread.
 */
package ads.pangle.reward

import ad.model.AdEventInfo
import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import logging.Logger

class InterstitialAdLoader(
    private val adHolder: InterstitialSlot,
    private val context: Context,
    private val activity: Activity
) : PAGInterstitialAdLoadListener {
    override fun onAdLoaded(interstitialAd: PAGInterstitialAd) {
        adHolder.interstitialAd = interstitialAd
        adHolder.interstitialAd?.setAdInteractionListener(InterstitialInteractionListener(context, adHolder))
        Logger.getInstance().log(adHolder.tag + ":onAdLoaded")
        // No view is passed; if the slot has no callback, the load is only logged.
        adHolder.callback?.onAdLoaded(context, null, AdEventInfo("PG", "I", adHolder.adId))
    }
    override fun onError(code: Int, message: String) {
        activity.runOnUiThread(InterstitialErrorTask(adHolder, context, code, message))
    }
}
