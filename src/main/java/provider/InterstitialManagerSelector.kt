package provider

import ad.manager.NativeAdManager
import ads.NativeCardAd
import app.ads3.ResultExitNativeAd
import provider.flagLazy as createDefaultLazy

object InterstitialManagerSelector {
    private val newManagerEnabled by createDefaultLazy(ResultExitFlagSupplier())

    fun getInterstitialManager(): NativeCardAd {
        return if (newManagerEnabled) {
            NativeAdManager.instance().apply {
                layoutStrategy = fixedLayout
            }
        } else {
            ResultExitNativeAd.instance()
        }
    }
}
