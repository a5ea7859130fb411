package adlisteners

/** Callbacks of a rewarded ad shown by RewardedAdLoader. */
interface RewardedAdListener {
    fun onRewardedAdLoaded()
    fun onRewardedAdFailed(byTimer: Boolean)
    fun onRewardedAdOpened()
    fun onRewardedAdClicked()
    fun onRewardedAdImpression()
    fun onRewardedAdClosed(rewarded: Boolean)
}
