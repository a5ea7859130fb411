/*
 * Wraps one rewarded ad unit and holds the state that its load, show and paid-event callbacks read
 * and write. load copies the config and its extras into fields and passes initialization to
 * AdEventReporter together with an ActivityResultNotifier. RewardedLoadCallback later stores the
 * ad in rewardedAd, show plays it, and destroy drops it. The fields adConfig and listener must be
 * set by load before any callback runs, because the callbacks read them with !! or as lateinit.
 */
package activity

import android.app.Activity
import com.applovin.impl.V1_2
import com.google.android.gms.ads.rewarded.RewardedAd
import logging.Logger
import adapter.AdAdapter2
import adapter.AdLoadCallback
import adevent.AdEventListener
import policy.AdPolicyHelper
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ad.model.AdError2
import app.rewardad.AdEventReporter
import app.iap.ErrorReporter

/**
 * Ad Manager rewarded video adapter.
 */
class AdManagerRewardedVideo : AdAdapter2() {

    /**
     * Resolves to "AdManagerVideo" and prefixes every log line, error text and ad key.
     */
    val tag = ("AdManager"+"Video")


    var listener: AdEventListener? = null

    lateinit var adConfig: AdConfig2

    var skipInit = false
    var childDirected = false

    /**
     * Passed as af2Key when paid events are reported; it defaults to "" when the extras lack it.
     */
    var commonConfig: String? = null

    var adUnitId: String = ""
    var rewardedAd: RewardedAd? = null
    /**
     * Set by RewardedLoadTask. While it is false, show and the close callbacks notify
     * AdPolicyHelper.
     */
    var sdkReady = false

    /**
     * For example, unit "u1" gives "AdManagerVideo@u1"; before any load it gives
     * "AdManagerVideo@".
     */
    override fun getAdKey(): String = "$tag@$adUnitId"

    /**
     * Becomes true in onAdLoaded and stays true until destroy clears the ad.
     */
    @Synchronized
    override fun isLoaded(): Boolean = rewardedAd != null

    @Synchronized
    override fun show(activity: Activity): Boolean {
        try {
            if (rewardedAd != null) {

                if (!sdkReady) {
                    AdPolicyHelper.instance().onAdShown(activity)
                }

                val applicationContext = activity.applicationContext

                rewardedAd?.show(activity, V1_2(applicationContext, this))

                // Returns true as soon as show is called; the real outcome arrives later through
                // RewardedFullScreenCallback.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun destroy(activity: Activity?) {
        try {
            // Detaches the callback before dropping the reference, so the old ad no longer calls
            // into this adapter.
            rewardedAd?.fullScreenContentCallback = null
            rewardedAd = null

            Logger.get().error("$tag:destroy")
        } catch (exception: Throwable) {
            ErrorReporter.report(exception)
        }
    }

    override fun load(
        activity: Activity?,
        loadParams: AdLoadParams?,
        iAdLoadCallback: AdLoadCallback?
    ) {

        Logger.get().error("$tag:load")

        // When the activity or the config is null, control falls through to the error report
        // below.
        if (activity != null) {
            val config = loadParams!!.adConfig
            if (config != null) {
                // The callback must also implement AdEventListener, or this cast throws.
                val eventListener = iAdLoadCallback as AdEventListener
                listener = eventListener

                adConfig = config
                // With no extras, the flags keep their previous values.
                config.extras?.let {
                    childDirected = it.getBoolean("ad_for_child")

                    commonConfig = it.getString("common_config","")

                    skipInit = it.getBoolean("skip_init")
                }

                if (childDirected) {
                    AdSourceKind.applyRequestConfiguration()
                }

                AdEventReporter.initialize(activity,skipInit, ActivityResultNotifier(activity,this,eventListener))
                return
            }
        }

        (iAdLoadCallback as AdEventListener).onError(activity,AdError2(("$tag:Please check params is right.")))
    }
}
