/*
 * Turns InMobi interstitial callbacks into calls on the owning holder's handler, logging each
 * event under the holder's tag. Fetch and load failures become onError with a message holding the
 * request status code and message. A successful load reports onLoaded. Display reports onShown,
 * while both a failed display and a dismissal report onClosed. Unlocked rewards report onRewarded
 * and clicks report onClicked. Fetch success, will-display and leaving the app are only logged.
 */
package ads.interstitial

import android.content.Context
import ad.model.AdError2 as AdError
import ad.model.AdEventInfo
import logging.Logger
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

/**
 * The holder's tag, handler and adId are read fresh on every callback, and this context is passed
 * unchanged to every handler call.
 */
class InterstitialAdListener(
    private val context: Context,
    private val owner: InterstitialAdHolder
) : InterstitialAdEventListener() {

    /**
     * Only logs; the handler learns the ad is ready from onAdLoadSucceeded.
     */
    override fun onAdFetchSuccessful(p0: InMobiInterstitial, p1: AdMetaInfo) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdFetchSuccessful")
    }

    override fun onAdFetchFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        // The handler is told before the failure is logged.
        owner.handler.onError(
            context,
            AdError(
                "${owner.tag}:onAdFetchFailed, errorCode: ${status.statusCode} ${status.message}"
            )
        )
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdFetchFailed, errorCode: ${status.statusCode} ${status.message}")
    }

    override fun onAdLoadSucceeded(ad: InMobiInterstitial, p1: AdMetaInfo) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdLoadSucceeded")
        // The second argument is always null, and the event info matches what onAdClicked sends.
        owner.handler.onLoaded(
            context,
            null,
            AdEventInfo(
                "IM",
                "RV",
                owner.adId
            )
        )
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        owner.handler.onError(
            context,
            AdError(
                "${owner.tag}:onAdLoadFailed, errorCode: ${status.statusCode} ${status.message}"
            )
        )
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdLoadFailed, errorCode: ${status.statusCode} ${status.message}")
    }

    override fun onAdDisplayed(ad: InMobiInterstitial, p1: AdMetaInfo) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdDisplayed")
        owner.handler.onShown(context)
    }

    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdDisplayFailed")
        // A display failure is reported as a close, not through onError, so the handler sees the
        // same signal as a dismissal.
        owner.handler.onClosed(context)
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdDismissed")
        owner.handler.onClosed(context)
    }

    override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>?) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onRewardsUnlocked")
        // The rewards map is ignored; the handler receives only the context.
        owner.handler.onRewarded(context)
    }

    override fun onAdClicked(
        ad: InMobiInterstitial,
        reward: Map<Any?, Any?>?
    ) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdClicked")
        owner.handler.onClicked(context, AdEventInfo("IM", "RV", owner.adId))
    }

    override fun onAdWillDisplay(ad: InMobiInterstitial) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onAdWillDisplay")
    }

    override fun onUserLeftApplication(ad: InMobiInterstitial) {
        Logger.getInstance()
        Logger.e("${owner.tag}:onUserLeftApplication")
    }
}
