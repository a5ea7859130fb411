package monetization

import ads.NativeCardAd
import provider.AdManagerSelector

/** The native card ad of the language screen. */
object NativeAdProvider {
    fun get(): NativeCardAd = AdManagerSelector.getAdManager()
}
