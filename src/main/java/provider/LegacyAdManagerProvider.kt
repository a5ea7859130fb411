package provider

import app.ads3.MainBottomNativeBannerAd

object LegacyAdManagerProvider {
    fun getLegacyAdManager(): MainBottomNativeBannerAd {
        return MainBottomNativeBannerAd.instance()
    }
}
