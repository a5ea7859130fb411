// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged the app's
// interstitial show callback: b(shown) tells the manager whether the ad was shown.
package com.applovin.impl

import ads.InterstitialAdManager

class O3_2(private val manager: InterstitialAdManager) {
    fun b(shown: Boolean) = manager.notifyAdShown(shown)
}
