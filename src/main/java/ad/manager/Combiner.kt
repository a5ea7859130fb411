package ad.manager

import app.callback2.LoadStateListener

/** The rewarded manager's own listener: each state change of its ad goes to the reward log. */
class Combiner(private val manager: RewardedVideoManager) : LoadStateListener {
    override fun setLoading(visible: Boolean) = RewardedVideoManager.logRewardEvent("closed")
    override fun setVisible(visible: Boolean) = RewardedVideoManager.logRewardEvent("load_failed")
    override fun onError2() = RewardedVideoManager.logRewardEvent("shown")
    override fun onCancel() = RewardedVideoManager.logRewardEvent("show_failed")
    override fun onRetry() = RewardedVideoManager.logRewardEvent("loaded")
    override fun onSuccess() = RewardedVideoManager.logRewardEvent("clicked")
}
