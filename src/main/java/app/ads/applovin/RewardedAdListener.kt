/*
 * Relays AppLovin MAX rewarded-ad callbacks to the adapter's listener and logs each one under the
 * adapter's tag. Load and click events carry an AdEventInfo of "MX", "V" and the adapter's unit
 * id. Both a close and a display failure end as onAdClosed, and onUserRewarded is the only path to
 * onReward.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import ad.model.AdError2
import ad.model.AdEventInfo
import logging.Logger

/**
 * Forwards AppLovin MAX rewarded-ad callbacks to the adapter's listener, tagging events with
 * "MX"/"V" and the ad unit id.
 */
class RewardedAdListener(
    private val context: Context,
    private val adapter: RewardedAdAdapter
) : MaxRewardedAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        adapter.listener.onAdLoaded(context, null, AdEventInfo("MX", "V", adapter.adUnitId))
        // The revenue listener is attached only after a successful load, and only if the adapter
        // holds a rewarded ad at that moment; a null rewardedAd is skipped.
        adapter.rewardedAd?.setRevenueListener(RewardedRevenueListener(context, adapter))
        Logger.getInstance().log("${adapter.tag}:onAdLoaded")
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        adapter.listener.onAdShown(context)
        Logger.getInstance().log("${adapter.tag}:onAdDisplayed")
    }

    override fun onAdHidden(maxAd: MaxAd) {
        adapter.listener.onAdClosed(context)
        Logger.getInstance().log("${adapter.tag}:onAdHidden")
    }

    override fun onAdClicked(maxAd: MaxAd) {
        adapter.listener.onAdClicked(context, AdEventInfo("MX", "V", adapter.adUnitId))
        Logger.getInstance().log("${adapter.tag}:onAdClicked")
    }

    override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
        // The failure text given to the listener is the same string written to the log, with MAX's
        // error code and message.
        adapter.listener.onAdLoadFailed(context, AdError2("${adapter.tag}:onAdLoadFailed, errorCode : ${maxError.code} -> ${maxError.message}"))
        Logger.getInstance().log("${adapter.tag}:onAdLoadFailed, errorCode : ${maxError.code} -> ${maxError.message}")
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        // A display failure is reported as a close, as for the interstitial.
        adapter.listener.onAdClosed(context)
        Logger.getInstance().log("${adapter.tag}:onAdDisplayFailed, errorCode : ${maxError.code} -> ${maxError.message}")
    }

    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
        adapter.listener.onReward(context)
        Logger.getInstance().log("${adapter.tag}:onUserRewarded")
    }
}
