/*
 * Relays show, click and dismiss events of a loaded app-open ad to the slot's callback, logging
 * each with the slot's tag.
 */
package ads.pangle.reward

import android.content.Context
import ad.model.AdEventInfo
import logging.Logger
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener

class AppOpenInteractionListener(
    val context: Context, private val adSlot: AppOpenSlot
) : PAGAppOpenAdInteractionListener {
    override fun onAdShowed() {
        Logger.d("${adSlot.tag}:onAdShowed")
        adSlot.callback?.onShowed(context)
    }

    override fun onAdClicked() {
        Logger.d("${adSlot.tag}:onAdClicked")
        // Only the click passes an AdEventInfo, built from the same values the load listener
        // reports.
        adSlot.callback?.onClicked(context, AdEventInfo("PG", "O", adSlot.adId))
    }

    override fun onAdDismissed() {
        Logger.d("${adSlot.tag}:onAdDismissed")
        adSlot.callback?.onDismissed(context)
    }
}
