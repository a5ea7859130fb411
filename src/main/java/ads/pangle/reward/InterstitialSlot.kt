/*
 * Loads one Pangle interstitial for a caller that passes a MediationListener. load validates the
 * request and reads app_id and app_icon. It starts the SDK through AppIdSource and then requests
 * the unit with an InterstitialAdLoader, which keeps the result in interstitialAd. show displays
 * that ad but does not clear the field; InterstitialInteractionListener clears it when the ad is
 * dismissed.
 */
package ads.pangle.reward

import ad.model.AdError2
import ad.model.AdLoadParams
import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import logging.Logger
import mediation.MediationListener

/** One Pangle interstitial: [InterstitialAdLoader] keeps the loaded ad here; shown once. */
class InterstitialSlot {
    val tag = "PangleInterstitial"
    var interstitialAd: PAGInterstitialAd? = null
    var callback: MediationListener? = null
    var adId = ""
    var appId = ""
    var appIcon = 0

    fun load(activity: Activity, params: AdLoadParams?, listener: MediationListener?) {
        val context = activity.applicationContext
        val config = params?.adConfig
        if (config == null || listener == null) {
            listener?.onAdFailed(context, AdError2("$tag:Please check params is right."))
            return
        }
        callback = listener
        appId = config.params.getString("app_id", "")
        // A missing app_icon keeps the current value, which is 0 on a fresh slot.
        appIcon = config.params.getInt("app_icon", appIcon)
        if (TextUtils.isEmpty(appId)) {
            listener.onAdFailed(context, AdError2("$tag:appId is empty"))
            return
        }
        adId = config.adUnitId
        AppIdSource.initialize(activity, appId, appIcon, object : AppIdCallback {
            override fun onResult(success: Boolean) {
                if (success) {
                    PAGInterstitialAd.loadAd(adId, null, InterstitialAdLoader(this@InterstitialSlot, context, activity))
                } else {
                    // An init failure is reported through callback, which is null if destroy ran
                    // before the SDK answered.
                    callback?.onAdFailed(context, AdError2("$tag: init failed"))
                }
            }
        })
    }

    fun isReady(): Boolean = interstitialAd != null

    fun show(activity: Activity): Boolean {
        // Returns false with no loaded ad. true only means show was called, not that the ad
        // appeared.
        val ad = interstitialAd ?: return false
        ad.show(activity)
        return true
    }

    fun destroy() {
        interstitialAd?.setAdInteractionListener(null)
        interstitialAd = null
        callback = null
        Logger.getInstance().log("$tag:destroy")
    }
}
