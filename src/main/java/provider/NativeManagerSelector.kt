package provider

import ad.manager.NativeAdManager
import ads.NativeCardAd
import app.ads3.ShareNativeAd
import provider.flagLazy as createDefaultLazy

object NativeManagerSelector {
    private val newManagerEnabled by createDefaultLazy(ShareNativeFlagSupplier())

    fun getNativeManager(): NativeCardAd {
        return if (newManagerEnabled) {
            NativeAdManager.instance().apply {
                layoutStrategy = largeLayout
            }
        } else {
            ShareNativeAd.instance()
        }
    }
}
