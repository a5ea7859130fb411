/*
 * Puts Pangle rewarded video behind the mediation AdAdapter contract. loadAd reads the app id and
 * icon from the config and starts the SDK through AppIdSource. When that succeeds, it asks
 * PAGRewardedAd to load and passes a PangleLoadCallback that holds this adapter. isReady depends
 * only on rewardedAd being non-null, and show clears that field after use. The load callback is
 * cast to AdEventListener and kept in listener, so it must implement both interfaces. destroy
 * detaches the SDK hooks and drops the listener.
 */
package ads.pangle.reward

import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import ad.model.AdConfig2 as AdAdapterConfig
import ad.model.AdError2 as AdError
import ad.model.AdLoadParams
import adevent.AdEventListener
import mediation.AdAdapter
import mediation.MediationAdapter.AdLoadCallback
import logging.Logger
import provider.LogHelper
import app.iap.ErrorReporter

class PangleRewardedAdapter : AdAdapter() {

  /**
   * Set from the load callback in loadAd and read by PangleRewardListener. It is null before a
   * load and after destroy.
   */
  var listener: AdEventListener? = null
  var rewardedAd: PAGRewardedAd? = null
  lateinit var adConfig: AdAdapterConfig
  val platform = "PangleVideo"
  var appId = ""
  var adUnitId = ""
  /**
   * Starts at 0 and keeps its previous value when the config has no "app_icon" entry.
   */
  var appIcon = 0

  override fun getTag(): String = "$platform@$adUnitId"

  override fun loadAd(context: Activity, adLoadParams: AdLoadParams, listener: AdLoadCallback) {
    val ctx = context.applicationContext
    LogHelper.appendAndLog(StringBuilder(), platform, ":load", Logger.getInstance())
    // A missing application context or config reports an error and returns before any field is
    // stored.
    if (ctx == null || adLoadParams.adConfig == null) {
      (listener as AdEventListener).onError(ctx, AdError("$platform:Please check params is right."))

      return
    }

    this.listener = listener as AdEventListener
    try {

      adConfig = adLoadParams.adConfig!!
      appId = adConfig.params.getString("app_id", "")
      appIcon = adConfig.params.getInt("app_icon", appIcon)
      // A missing or empty app_id reports an error and skips SDK initialization completely.
      if (TextUtils.isEmpty(appId)) {
        val error = AdError("$platform:appId is empty")
        listener.onError(ctx, error)
        Logger.getInstance().logError("$platform:appId is empty")

        return
      }

      // Must be assigned before initialize is called, because the success branch below reads
      // adUnitId when it builds the load request.
      adUnitId = adConfig.adUnitId

      // init pangle sdk
      AppIdSource.initialize(context, appId, appIcon,
          object : AppIdCallback {
            override fun onResult(success: Boolean) {
              if (success) {
                try {
                  val request = PAGRewardedRequest()
                  PAGRewardedAd.loadAd(adUnitId, request, PangleLoadCallback(this@PangleRewardedAdapter, context.applicationContext, context))
                } catch (t: Throwable) {
                  ErrorReporter.report(t)

                  this@PangleRewardedAdapter.listener?.onError(context.applicationContext, AdError("$platform:loadAd exception " + t.message + "}"))
                }
              } else {
                val error = AdError("$platform: init failed")
                listener.onError(ctx, error)
                LogHelper.appendAndLog(StringBuilder(), platform, ": init failed", Logger.getInstance())
              }
            }
          })
    } catch (t: Throwable) {
      Logger.getInstance().logException(t)

      listener.onError(ctx, AdError("$platform:loadAd exception " + t.message + "}"))
    }
  }

  override fun show(context: Activity): Boolean {
    try {
      if (isReady) {
        rewardedAd?.show(context)
        // The ad is used once. After show, isReady turns false and later calls return false until
        // another load sets rewardedAd.
        rewardedAd = null

        return true
      }
    } catch (t: Throwable) {
      Logger.getInstance().logException(t)
      listener?.onError(context.applicationContext, AdError("$platform:show exception " + t.message + "}"))
    }

    return false
  }

  override val isReady: Boolean
    get() = rewardedAd != null

  /**
   * Both SDK callback hooks are cleared before the ad is dropped, so the ad no longer calls back
   * into this adapter.
   */
  override fun destroy(adActivity: Activity) {
    rewardedAd?.let {
      it.setAdInteractionCallback(null)
      it.setAdInteractionListener(null)
      rewardedAd = null
    }
    listener = null
  }
}
