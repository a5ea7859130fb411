package provider

import ads.InterstitialAdManager
import app.ads3.SplashFullNatureAd
import app.ads3.SplashFullTestBAd
import provider.flagLazy as createDefaultLazy
import media.loader.ConfigSupplier

object OpenAdManagerSelector {
    private val newAdsEnabled by createDefaultLazy(ConfigSupplier())

    fun getManager(): InterstitialAdManager {
        return if (newAdsEnabled) {
            SplashFullNatureAd.instance()
        } else {
            SplashFullTestBAd.instance()
        }
    }
}
