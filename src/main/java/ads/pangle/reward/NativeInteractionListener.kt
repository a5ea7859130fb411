/*
 * Relays a Pangle native ad's shown, clicked and dismissed events to NativeSlot's callback, read
 * at each event. Unlike the interstitial listener, a dismissal leaves the slot's nativeAd in
 * place.
 */
package ads.pangle.reward

import ad.model.AdEventInfo
import android.content.Context
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import logging.Logger

/** Forwards the native ad's shown/clicked/closed events to the slot's current callback. */
class NativeInteractionListener(private val context: Context, private val slot: NativeSlot) :
    PAGNativeAdInteractionListener {
    override fun onAdShowed() {
        Logger.getInstance().log(slot.tag + ":onAdShowed")
        slot.callback?.onAdShown(context)
    }

    override fun onAdClicked() {
        Logger.getInstance().log(slot.tag + ":onAdClicked")
        // The click report carries the slot's current adId.
        slot.callback?.onAdClicked(context, AdEventInfo("PG", "NB", slot.adId))
    }

    override fun onAdDismissed() {
        Logger.getInstance().log(slot.tag + ":onAdDismissed")
        slot.callback?.onAdClosed(context)
    }
}
