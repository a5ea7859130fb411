package provider

import ad.manager.NativeAdManager
import ads.NativeCardAd
import app.ads3.NewWelcomeNativeBAd
import provider.flagLazy as createDefaultLazy
import media.loader.BannerSupplier

object BannerManagerSelector {
    private val newAdsEnabled by createDefaultLazy(BannerSupplier())

    fun getManager(): NativeCardAd {
        return if (newAdsEnabled) {
            NativeAdManager.instance().apply {
                layoutStrategy = fullScreenLayout
            }
        } else {
            NewWelcomeNativeBAd.instance()
        }
    }
}
