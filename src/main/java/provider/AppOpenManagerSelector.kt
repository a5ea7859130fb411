package provider

import ad.manager.NativeAdManager
import ads.NativeCardAd
import app.ads3.NewWelcomeNativeAAd
import provider.flagLazy as createDefaultLazy
import media.loader.AppOpenSupplier

object AppOpenManagerSelector {
    private val newAdsEnabled by createDefaultLazy(AppOpenSupplier(1))

    fun getManager(): NativeCardAd {
        return if (newAdsEnabled) {
            NativeAdManager.instance().apply {
                layoutStrategy = tallLayout
            }
        } else {
            NewWelcomeNativeAAd.instance()
        }
    }
}
