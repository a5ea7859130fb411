/*
 * Loads and shows one Pangle app-open ad for the mediation layer. loadAd checks the request and
 * reads app_id and app_icon from the ad config. It then starts the SDK through AppIdSource and
 * asks PAGAppOpenAd for the unit. AppOpenLoadListener stores the loaded ad in appOpenAd, which
 * makes isReady true. showAd shows the ad once and then clears the field. destroy detaches the
 * ad's listener and drops both the ad and the callback.
 */
package ads.pangle.reward

import ad.model.AdError2
import ad.model.AdLoadParams
import adapter.AdLoadCallback
import adapter.MediatedAd
import android.app.Activity
import android.text.TextUtils
import com.applovin.impl.O3_2
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import logging.Logger
import mediation.MediationListener

/** One Pangle app-open ad: [AppOpenLoadListener] keeps the loaded ad here; shown once. */
class AppOpenSlot : MediatedAd() {
    val tag = "PangleAppOpen"
    var appOpenAd: PAGAppOpenAd? = null
    var callback: MediationListener? = null
    var adId = ""
    var appId = ""
    var appIcon = 0

    override fun describe(): String = "$tag@$adId"

    override fun loadAd(activity: Activity, params: AdLoadParams?, listener: AdLoadCallback?) {
        val context = activity.applicationContext
        val config = params?.adConfig
        // A listener that is not a MediationListener leaves hears null, and the request then ends
        // with no report.
        val hears = listener as? MediationListener
        if (config == null || hears == null) {
            hears?.onAdFailed(context, AdError2("$tag:Please check params is right."))
            return
        }
        callback = hears
        appId = config.params.getString("app_id", "")
        // A missing app_icon keeps the current value, which is 0 on a fresh slot.
        appIcon = config.params.getInt("app_icon", appIcon)
        // An empty or missing app_id fails before the SDK is started.
        if (TextUtils.isEmpty(appId)) {
            hears.onAdFailed(context, AdError2("$tag:appId is empty"))
            return
        }
        adId = config.adUnitId
        // The SDK answers later. Its failure goes through callback, and after a destroy that field
        // is null, so nothing is reported.
        AppIdSource.initialize(activity, appId, appIcon, object : AppIdCallback {
            override fun onResult(success: Boolean) {
                if (success) {
                    PAGAppOpenAd.loadAd(adId, null, AppOpenLoadListener(this@AppOpenSlot, context, activity))
                } else {
                    callback?.onAdFailed(context, AdError2("$tag: init failed"))
                }
            }
        })
    }

    override fun isReady(): Boolean = appOpenAd != null

    override fun showAd(activity: Activity?, listener: O3_2) {
        val ad = appOpenAd
        // Without an activity or a loaded ad, the listener gets false.
        if (activity == null || ad == null) {
            listener.b(false)
            return
        }
        ad.show(activity)
        // Cleared right after show, so the same ad is never shown twice and isReady turns false.
        appOpenAd = null
        listener.b(true)
    }

    override fun destroy(activity: Activity?) {
        appOpenAd?.setAdInteractionListener(null)
        appOpenAd = null
        callback = null
        Logger.getInstance().log("$tag:destroy")
    }
}
