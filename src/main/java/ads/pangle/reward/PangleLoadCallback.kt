package ads.pangle.reward

import ad.model.AdError2
import ad.model.AdEventInfo
import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import logging.Logger

/**
 * Load result of one Pangle rewarded request: a loaded ad is kept on the adapter (which makes it
 * ready) with its interaction listener attached; a failure reaches the adapter's listener.
 */
class PangleLoadCallback(
    private val adapter: PangleRewardedAdapter,
    private val context: Context,
    private val activity: Activity
) : PAGRewardedAdLoadListener {
    override fun onAdLoaded(ad: PAGRewardedAd) {
        adapter.rewardedAd = ad
        ad.setAdInteractionListener(PangleRewardListener(context, adapter))
        Logger.getInstance().log(adapter.platform + ":onAdLoaded")
        adapter.listener?.onLoad(context, AdEventInfo("PG", "RV", adapter.adUnitId))
    }

    override fun onError(code: Int, message: String) {
        activity.runOnUiThread {
            Logger.getInstance().logError("${adapter.platform}:onError, errorCode: $code $message")
            adapter.listener?.onError(context, AdError2("${adapter.platform}:onError, errorCode: $code $message"))
        }
    }
}
