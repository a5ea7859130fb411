package activity

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Ad Manager interstitial adapter state: the loaded ad, its unit and the settings reported with
 * paid events. The ads SDK here is a stand-in, so no interstitial ever loads.
 */
class InterstitialAdHolder {
    val tag = "AdManagerInterstitial"
    var adUnitId: String = ""
    var interstitialAd: InterstitialAd? = null
    var commonConfig: String? = null
}
