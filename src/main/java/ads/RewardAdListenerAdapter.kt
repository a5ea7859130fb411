package ads

import adcallback.RewardAdListener
import android.app.Activity
import app.callback2.LoadStateListener

/**
 * Passes the reward ad's events (in the names RewardAdManager gives them) on to a screen that
 * hears them as a RewardAdListener: loaded, load failed, shown, and closed with whether the ad
 * was shown through. A show with no ad ready counts as a dismissal without reward.
 */
class RewardAdListenerAdapter(
    val activity: Activity,
    private val listener: RewardAdListener
) : LoadStateListener {
    // Closed; rewardShown tells whether the ad was displayed.
    override fun setLoading(visible: Boolean) = listener.onRewardClosed(visible)

    // true: the load failed; false: show was asked with no ad ready.
    override fun setVisible(visible: Boolean) {
        if (visible) listener.onAdFailed() else listener.onAdDismissed(false)
    }

    // Shown.
    override fun onError2() = listener.onAdShowed()

    // Show was handed to a ready ad.
    override fun onCancel() {}

    // Loaded (or already ready).
    override fun onRetry() = listener.onAdLoaded()

    // Clicked.
    override fun onSuccess() {}
}
