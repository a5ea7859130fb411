/*
 * Maps each RewardListener callback onto one of the six methods implementers supply.
 * onRewardAdLoaded becomes onAdRequested, a finished load reports its loaded flag through
 * onRewardResult, and an error reports false there. Opened, shown, earned and closed pass straight
 * through, and onRewardAdReady does nothing.
 */
package ai.photo.enhancer.photoclear

import adlistener.RewardListener

/** The result editor's names for the rewarded ad's events (RewardAds hears it as a RewardListener). */
interface RewardAdListener : RewardListener {
    fun onRewardResult(success: Boolean)
    fun onAdShown()
    fun onAdClosed(rewarded: Boolean)
    fun onRewardEarned()
    fun onAdShowStarted()
    fun onAdRequested()

    override fun onRewardAdLoaded() = onAdRequested()
    override fun onRewardAdLoadFinished(loaded: Boolean) = onRewardResult(loaded)
    override fun onRewardAdReady() {}
    override fun onRewardAdOpened() = onAdShowStarted()
    override fun onRewardAdShown() = onAdShown()
    override fun onUserEarnedReward() = onRewardEarned()
    override fun onRewardAdClosed(rewarded: Boolean) = onAdClosed(rewarded)
    override fun onAdError(e: Throwable) = onRewardResult(false)
}
