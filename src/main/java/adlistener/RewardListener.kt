package adlistener

/** Hears the rewarded ad of the enhance result page (RewardAds). */
interface RewardListener {
    fun onRewardAdLoaded()
    /** A load ended: [loaded] false when no ad came (no fill). */
    fun onRewardAdLoadFinished(loaded: Boolean)
    fun onRewardAdReady()
    fun onRewardAdOpened()
    fun onRewardAdShown()
    fun onUserEarnedReward()
    fun onRewardAdClosed(rewarded: Boolean)
    fun onAdError(e: Throwable)
}
