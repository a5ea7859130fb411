/*
 * Completes a RewardedAd.load. On success it stores the ad in owner, attaches the full screen and
 * paid listeners, and reports onLoad; on failure it reports onError with the SDK's code and
 * message.
 */
package activity

import android.content.Context
import android.os.Build
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import logging.Logger
import ad.model.AdEventInfo
import ad.model.AdError2

/**
 * Stores the loaded rewarded ad in its owner and forwards load results to the owner's listener.
 */
class RewardedLoadCallback(
    private val owner: AdManagerRewardedVideo,
    private val callback: RewardedFullScreenCallback,
    private val context: Context,
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Logger.get().error("${owner.tag}:onAdFailedToLoad:${loadAdError.code} -> ${loadAdError.message}")
        owner.listener!!.onError(
            context,
            AdError2("${owner.tag}:onAdFailedToLoad errorCode:${loadAdError.code} -> ${loadAdError.message}")
        )
    }

    override fun onAdLoaded(ad: RewardedAd) {
        super.onAdLoaded(ad)
        // Immersive mode is only requested on API level 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            ad.setImmersiveMode(true)
        }

        // The ad is stored before onLoad fires, so isLoaded is already true when the listener
        // hears of it.
        owner.rewardedAd = ad
        ad?.fullScreenContentCallback = callback

        Logger.get().error("${owner.tag}:onAdLoaded")

        owner.listener!!.onLoad(context, AdEventInfo("AM", "RV", owner.adUnitId))

        // Paid events are reported through owner, so they use its adUnitId and commonConfig.
        owner.rewardedAd?.onPaidEventListener = RewardedPaidEventListener(context, owner)
    }
}
