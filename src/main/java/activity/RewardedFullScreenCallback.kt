/*
 * Receives display events for the ad stored in owner. On every show, close or click it calls
 * owner.listener. When the ad is dismissed or fails to show, it calls owner.destroy.
 */
package activity

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.Logger
import policy.AdPolicyHelper
import ad.model.AdEventInfo

/**
 * Forwards the full screen events of a rewarded ad to the owner's listener
 * and destroys the ad once it is closed or fails to show.
 */
class RewardedFullScreenCallback(
    private val context: Context,
    private val owner: AdManagerRewardedVideo,
    private val activity: Activity,
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        super.onAdClicked()
        // The event info always tags the source as "AM" and the format as "RV", along with the
        // current unit id.
        owner.listener!!.onClick(context, AdEventInfo("AM", "RV", owner.adUnitId))
        Logger.get().error("${owner.tag}:onAdClicked")
    }

    override fun onAdDismissedFullScreenContent() {
        Logger.get().error("${owner.tag}:onAdDismissedFullScreenContent")

        // This mirrors the onAdShown call in show, which also runs only when sdkReady is false.
        if (!owner.sdkReady) AdPolicyHelper.instance().onAdClosed(context)

        owner.listener!!.onClose(context)
        // After destroy, isLoaded is false and show returns false until a new ad loads.
        owner.destroy(activity)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        Logger.get().error("${owner.tag}:onAdFailedToShowFullScreenContent:${adError.code} -> ${adError.message}")

        if (!owner.sdkReady) AdPolicyHelper.instance().onAdClosed(context)

        owner.listener!!.onClose(context)
        // A failure to show goes through the same close and destroy path as a dismissal.
        owner.destroy(activity)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Logger.get().error("${owner.tag}:onAdImpression")
    }

    override fun onAdShowedFullScreenContent() {
        Logger.get().error("${owner.tag}:onAdShowedFullScreenContent")
        owner.listener!!.onShow(context)
    }
}
