package provider

import ad.manager.NativeAdManager
import ads.NativeCardAd
import app.ads3.LanguageNativeAd
import provider.flagLazy as createDefaultLazy

object AdManagerSelector {
    private val newManagerEnabled by createDefaultLazy(NativeFlagSupplier(0))

    fun getAdManager(): NativeCardAd {
        return (if (newManagerEnabled) {
            NativeAdManager.instance().apply {
                layoutStrategy = defaultLayout
            }
        } else {
            LanguageNativeAd.instance()
        })
    }
}
