/*
 * Relays a shown Pangle interstitial's events to InterstitialSlot's callback. The callback is read
 * at each event, so events arriving after the slot's destroy reach nobody.
 */
package ads.pangle.reward

import ad.model.AdEventInfo
import android.content.Context
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import logging.Logger

/** Forwards the interstitial's shown/clicked/closed events to the slot's current callback. */
class InterstitialInteractionListener(private val context: Context, private val slot: InterstitialSlot) :
    PAGInterstitialAdInteractionListener {
    override fun onAdShowed() {
        Logger.getInstance().log(slot.tag + ":onAdShowed")
        slot.callback?.onAdShown(context)
    }

    override fun onAdClicked() {
        Logger.getInstance().log(slot.tag + ":onAdClicked")
        // The click report carries slot.adId, the unit id set by the slot's load.
        slot.callback?.onAdClicked(context, AdEventInfo("PG", "I", slot.adId))
    }

    override fun onAdDismissed() {
        Logger.getInstance().log(slot.tag + ":onAdDismissed")
        // A closed interstitial is used up.
        slot.interstitialAd = null
        slot.callback?.onAdClosed(context)
    }
}
