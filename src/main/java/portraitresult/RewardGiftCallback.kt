package portraitresult

import giftad.GiftAdManager

/** Runs the caller's reward once the gift ad was watched. */
class RewardGiftCallback(private val onReward: () -> Unit) : GiftAdManager.RewardCallback {
    override fun onRewarded() {
        onReward()
    }
}
