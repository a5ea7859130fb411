/*
 * Loads and shows one InMobi interstitial for the mediation layer. loadAd checks the request, then
 * builds the InMobiInterstitial with an InterstitialAdListener that reports back through handler,
 * and starts its load. isReady and showAd read the same interstitial field, which destroy clears.
 */
package ads.interstitial

import ad.model.AdError2
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.MediatedAd
import adcallback.AdEventListener
import android.app.Activity
import com.applovin.impl.O3_2
import com.inmobi.ads.InMobiInterstitial
import logging.Logger

/**
 * InMobi interstitial adapter: the ad for one placement (the request's unit id, a number); its
 * events reach [handler] through InterstitialAdListener.
 */
class InterstitialAdHolder : MediatedAd() {
    val tag = "InMobiInterstitial"
    var adId = ""
    var interstitial: InMobiInterstitial? = null
    lateinit var handler: AdEventListener

    /**
     * Tag and unit id, for example "InMobiInterstitial@1234".
     */
    override fun describe(): String = "$tag@$adId"

    override fun loadAd(activity: Activity, params: AdLoadParams?, listener: AdLoadCallback?) {
        val context = activity.applicationContext
        val callback = listener as AdEventListener
        val config = params?.adConfig
        // The unit id must parse as a Long: "1234" gives 1234, while "abc" or an empty id gives
        // null and the request fails below.
        val placementId = config?.adUnitId?.toLongOrNull()
        if (config == null || placementId == null) {
            callback.onError(context, AdError2("$tag:Please check params is right."))
            return
        }
        // handler and adId are set only after the checks pass, so a rejected request leaves the
        // earlier values.
        handler = callback
        adId = config.adUnitId
        // If the constructor or load() throws, the assignment never happens; the error goes to the
        // callback and the throwable to the logger.
        try {
            interstitial = InMobiInterstitial(context, placementId, InterstitialAdListener(context, this)).also { it.load() }
        } catch (t: Throwable) {
            callback.onError(context, AdError2("$tag:load exception, please check log"))
            Logger.getInstance().logException(t)
        }
    }

    override fun isReady(): Boolean = interstitial?.isReady() == true

    override fun showAd(activity: Activity?, listener: O3_2) {
        val ad = interstitial
        // With no ad, or one not yet ready, the listener gets false and nothing is shown.
        if (ad == null || !ad.isReady()) {
            listener.b(false)
            return
        }
        ad.show()
        listener.b(true)
    }

    override fun destroy(activity: Activity?) {
        // Only drops the reference; the SDK object gets no call here.
        interstitial = null
        Logger.getInstance().log("$tag:destroy")
    }
}
