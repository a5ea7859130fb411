package mediation

import ad.model.AdError2
import ad.model.AdEventInfo
import adapter.AdLoadCallback
import android.content.Context

/**
 * What a network adapter reports about one ad: loaded (with its view, if any), failed, clicked,
 * shown and closed. Every event has an empty default, so a listener takes only those it needs.
 */
interface MediationListener : AdLoadCallback {
    fun onAdLoaded(context: Context?, view: Any?, info: AdEventInfo) {}
    fun onAdLoadFailed(context: Context?, error: AdError2) {}
    fun onAdFailed(context: Context?, error: AdError2) = onAdLoadFailed(context, error)
    fun onAdClicked(context: Context?, info: AdEventInfo) {}
    fun onAdImpression(context: Context?) {}
    fun onAdDisplayed(context: Context?) {}
    fun onAdShown(context: Context?) {}
    fun onAdClosed(context: Context?) {}
    fun onAdPrepared() {}

    // The names some network listeners give the same events.
    fun onLoaded(context: Context?, view: Any?, info: AdEventInfo) = onAdLoaded(context, view, info)
    fun onClicked(context: Context?, info: AdEventInfo) = onAdClicked(context, info)
    fun onShown(context: Context?) = onAdShown(context)
    fun onShowed(context: Context?) = onAdShown(context)
    fun onClosed(context: Context?) = onAdClosed(context)
    fun onDismissed(context: Context?) = onAdClosed(context)
}
