/*
 * Handles the app-open load result: success stores the ad, attaches an AppOpenInteractionListener
 * sharing this slot and reports onLoaded, while errors go to the UI thread.
 */
package ads.pangle.reward

import android.app.Activity
import android.content.Context
import ad.model.AdEventInfo
import logging.Logger
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener

class AppOpenLoadListener(
    private val adSlot: AppOpenSlot, private val context: Context, private val activity: Activity
) : PAGAppOpenAdLoadListener {
    override fun onAdLoaded(appOpenAd: PAGAppOpenAd) {
        // Stored before onLoaded fires, so the callback can reach the ad through the slot.
        adSlot.appOpenAd = appOpenAd
        if (appOpenAd != null) {
            appOpenAd.setAdInteractionListener(AppOpenInteractionListener(context, adSlot))
        }
        Logger.d("${adSlot.tag}:onAdLoaded")
        adSlot.callback?.onLoaded(
            context, null, AdEventInfo("PG", "O", adSlot.adId)
        )
    }

    override fun onError(code: Int, message: String) {
        // The code and message go into a FiltersConfigProvider that runs on the activity's UI
        // thread.
        activity.runOnUiThread(FiltersConfigProvider(adSlot, context, code, message))
    }

}
