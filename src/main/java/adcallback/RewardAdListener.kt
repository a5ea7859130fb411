package adcallback

/** Callbacks of the reward ad that unlocks a processing run. */
interface RewardAdListener {
    fun onAdLoaded()
    fun onAdFailed()
    fun onAdShowed()
    fun onAdDismissed(rewarded: Boolean)
    fun onRewardClosed(rewarded: Boolean)
}
