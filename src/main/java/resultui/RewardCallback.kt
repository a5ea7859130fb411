package resultui

import giftad.GiftAdManager

/** Runs [action] once the gift ad's reward was earned. */
class RewardCallback(private val action: Runnable) : GiftAdManager.RewardCallback {
    override fun onRewarded() = action.run()
}
