/*
 * Loads and shows an AppLovin MAX interstitial as a mediated ad. loadAd checks the params and
 * listener, reads common_config and sdk_key from the config extras, then asks AdHelper to start
 * the SDK. Only on a successful init result does it create the MaxInterstitialAd, attach an
 * InterstitialAdListener2 and load it. showAd shows the ad only when it is ready. destroy detaches
 * and releases the ad, so loadAd must run again before another show.
 */
package app.ads.applovin

import android.app.Activity
import android.content.Context
import com.applovin.impl.O3_2
import com.applovin.mediation.ads.MaxInterstitialAd
import mediation.AppOpenCallback
import ad.model.AdConfig2
import ad.model.AdError2
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.MediatedAd
import logging.Logger

class InterstitialAd2 : MediatedAd() {
    @JvmField
    val tag = "MaxInterstitial"

    @JvmField
    var interstitialAd: MaxInterstitialAd? = null
    /**
     * Set by loadAd; because it is lateinit, reading it directly or through listener before a
     * valid loadAd throws.
     */
    lateinit var mediationListener: AppOpenCallback
    lateinit var adConfig: AdConfig2

    @JvmField
    var commonConfig: String? = null
    @JvmField
    var sdkKey: String? = null
    @JvmField
    var adUnitId: String = ""

    // The names the load listener reads these by.
    val listener: AppOpenCallback get() = mediationListener
    val interstitial: MaxInterstitialAd? get() = interstitialAd
    val logTag: String get() = tag

    override fun describe(): String = "$tag@$adUnitId"

    override fun loadAd(
        activity: Activity,
        params: AdLoadParams?,
        listener: AdLoadCallback?
    ) {

        Logger.getInstance().log("$tag:load")
        val config = params?.adConfig
        // A null listener throws because no callback exists to report the failure, while a null
        // config is reported through the listener. The listener must be an AppOpenCallback, or the
        // cast throws.
        if (config == null || listener == null) {
            if (listener == null) {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            }
            (listener as AppOpenCallback).onAdLoadFailed(activity, AdError2("$tag:Please check params is right."))
            return
        }
        val callback = listener as AppOpenCallback
        mediationListener = callback

        adConfig = config
        val bundle = adConfig.extras
        // Without extras, commonConfig and sdkKey keep any values set by an earlier load.
        if (bundle != null) {
            commonConfig = bundle.getString("common_config", "")
            sdkKey = bundle.getString("sdk_key", "")
        }

        // An absent or empty sdk_key fails the load before any SDK work starts.
        if (sdkKey.isNullOrEmpty()) {
            callback.onAdLoadFailed(activity, AdError2("$tag: Please set sdk key!"))
            return
        }

        adUnitId = adConfig.id
        // This callback may run at once when the SDK is already up, or later from the pending
        // queue.
        AdHelper.initialize(activity.applicationContext, sdkKey!!, object : SdkInitCallback {
            override fun onInitResult(isSuccess: Boolean) {
                if (isSuccess) {
                    val applicationContext: Context = activity.applicationContext
                    try {
                        // The ad is created against the activity passed to loadAd; a throw here is
                        // reported as a load failure instead of propagating.
                        interstitialAd = MaxInterstitialAd(adUnitId, activity)
                        interstitialAd?.setListener(InterstitialAdListener2(applicationContext, this@InterstitialAd2))
                        interstitialAd?.loadAd()
                    } catch (t: Throwable) {
                        mediationListener.onAdLoadFailed(applicationContext, AdError2("$tag:load exception, please check log"))
                        Logger.getInstance().logException(t)
                    }
                } else {
                    callback.onAdLoadFailed(activity, AdError2("$tag: init failed"))
                }
            }
        })
    }

    override fun isReady(): Boolean = interstitialAd?.isReady == true

    override fun showAd(activity: Activity?, listener: O3_2) {
        try {
            // listener.b is passed true only when the ad was ready and showAd returned without
            // throwing; a not-ready ad and an exception both pass false.
            if (isReady()) {
                interstitialAd?.showAd()
                listener.b(true)
            } else {
                listener.b(false)
            }
        } catch (t: Throwable) {
            listener.b(false)
            Logger.getInstance().logException(t)
        }
    }

    override fun destroy(activity: Activity?) {
        // The listener is detached before the ad is destroyed and the field is nulled, so isReady
        // returns false until the next load.
        if (interstitialAd != null) {
            interstitialAd?.setListener(null)
            interstitialAd?.destroy()
            interstitialAd = null
        }
        Logger.getInstance().log("$tag:destroy", activity?.applicationContext)
    }
}
