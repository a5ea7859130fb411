package ai.photo.enhancer.photoclear

import adlistener.BannerListener
import android.view.View
import ad.model.AdError2
import ad.model.AdEventInfo

/** The result editor's names for the bottom banner's events (BannerAds hears it as a BannerListener). */
interface BannerAdListener : BannerListener {
    fun onAdLoaded()
    fun onAdClicked()
    fun onAdImpression()
    fun onBannerError(e: Throwable)
    fun onIapBannerHide()
    fun onIapBannerClick()

    override fun onAdLoaded(view: View?, adInfo: AdEventInfo) = onAdLoaded()
    override fun onAdLoadFailed(error: AdError2?) = onBannerError(RuntimeException(error.toString()))
    override fun onAdClicked(adInfo: AdEventInfo) = onAdClicked()
    override fun onBannerShown() = onAdImpression()
}
