/*
 * Passes the Pangle SDK's rewarded-ad interaction callbacks on to the AdEventListener held by the
 * owning PangleRewardedAdapter, and logs each event under the adapter's platform tag. Each
 * callback reads adapter.listener when it fires. Events that arrive after destroy has cleared that
 * listener are still logged but are not passed on.
 */
package ads.pangle.reward

import android.content.Context
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import ad.model.AdEventInfo
import logging.Logger
import provider.LogHelper

class PangleRewardListener(val context: Context, val adapter: PangleRewardedAdapter)
  : PAGRewardedAdInteractionListener {
  override fun onAdShowed() {
    LogHelper.appendAndLog(StringBuilder(), adapter.platform, ":onAdShowed", Logger.getInstance())
    adapter.listener?.onShow(context)
  }

  override fun onAdClicked() {
    LogHelper.appendAndLog(StringBuilder(), adapter.platform, ":onAdClicked", Logger.getInstance())
    // The click event carries the fixed labels "PG" and "RV" and the adapter's current adUnitId.
    adapter.listener?.onClick(context, AdEventInfo("PG", "RV", adapter.adUnitId))
  }

  override fun onAdDismissed() {
    LogHelper.appendAndLog(StringBuilder(), adapter.platform, ":onAdDismissed", Logger.getInstance())
    adapter.listener?.onClose(context)
  }

  override fun onUserEarnedReward(pagRewardItem: PAGRewardItem?) {
    LogHelper.appendAndLog(StringBuilder(), adapter.platform, ":onUserEarnedReward", Logger.getInstance())
    adapter.listener?.onReward(context)
  }

  /**
   * A failed reward is only logged as an error. No listener method is called, so the caller is not
   * told of it.
   */
  override fun onUserEarnedRewardFail(errorCode: Int, errorMsg: String) {
    Logger.getInstance().logError("${adapter.platform}:onUserEarnedRewardFail, errorCode: $errorCode $errorMsg")
  }
}
