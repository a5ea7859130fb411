// Stand-in for the interstitial kept for a closed paywall: like InterstitialAds, never loaded.
package adsys

class IapCloseInterstitial private constructor() : InterstitialAds() {
    companion object {
        private val instance = IapCloseInterstitial()

        @JvmStatic
        fun get(): IapCloseInterstitial = instance
    }
}
