/*
 * Runs one load attempt for owner. It needs owner.adConfig and owner.listener to be set first. It
 * fixes the unit id and sdkReady on owner, then calls RewardedAd.load with a RewardedLoadCallback.
 * When the SDK is not initialized, it reports an error instead.
 */
package activity

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import logging.Logger
import ad.model.AdError2
import app.rewardad.AdEventReporter
import policy.AdPolicyHelper
import config.AdsConfig
import adevent.AdEventListener

/**
 * Loads the rewarded ad once the ad SDK initialization has finished.
 */
class RewardedLoadTask(
    private val sdkInitialized: Boolean,
    private val owner: AdManagerRewardedVideo,
    private val activity: Activity,
    private val listener: AdEventListener,       // onAdFailed target on pre-init failure
) : Runnable {

    override fun run() {
        // When this is false, no request is made and only the constructor listener receives the
        // error.
        if (sdkInitialized) {
            val config = owner.adConfig
            val tag = owner.tag

            val appContext = activity.applicationContext

            try {

                val adUnitId = config.adUnitId

                if (AdsConfig.debug) {

                    Log.e("ad_log", "$tag:id $adUnitId")

                }

                // The unit id is set before the request, because the ad key, the event info and
                // the paid events all read it from owner.
                owner.adUnitId = adUnitId

                val fullScreenCallback = RewardedFullScreenCallback(appContext, owner, activity)

                val adRequestBuilder = AdManagerAdRequest.Builder()

                // If either check is true, sdkReady becomes true, and AdPolicyHelper is then
                // skipped on show and close.
                val isAdsEnabled = AdsConfig.isEnabled(appContext) || AdPolicyHelper.isRestricted(appContext)

                owner.sdkReady = isAdsEnabled
                AdEventReporter.setSdkReady(isAdsEnabled)

                RewardedAd.load(
                    appContext.applicationContext,
                    owner.adUnitId,
                    adRequestBuilder.build(),
                    RewardedLoadCallback(owner, fullScreenCallback, appContext),
                )

            } catch (t: Throwable) {
                // Exceptions thrown while building or starting the request go to owner.listener,
                // not the constructor listener.
                owner.listener!!.onError(
                    appContext,
                    AdError2("$tag:load exception, please check log")
                )
                Logger.get().exception(t)
            }

        } else {

            listener.onError(
                activity,
                AdError2("${owner.tag}:Admob has not been inited or is initing"),
            )

        }
    }
}
