/*
 * Maps each ad source kind to the fully qualified JVM class name of a holder or adapter class, and
 * pushes a global Mobile Ads request configuration. Every name is a getter recomputed on each read
 * through ::class.java.name. The source aliases and the uppercase constants only forward through
 * one or two of these getters, so changing a base getter changes every alias built on it.
 */
package activity

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

/**
 * Class names of the ad holders, plus the global ad request configuration.
 */
object AdSourceKind {
    val bannerAdClassName: String get() = BannerAdHolder::class.java.name
    fun applyRequestConfiguration() {
        // Starts from the current global configuration so untouched settings are kept, tags
        // child-directed treatment as true, caps content rating at G, then installs the rebuilt
        // configuration globally.
        MobileAds.getRequestConfiguration().toBuilder().apply {
            setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
            setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
        }.build().also(MobileAds::setRequestConfiguration)
    }
    val adSupportClassName: String get() = NativeAdSlot::class.java.name
    val adLoaderClassName: String get() = PhotoStorage::class.java.name
    val interstitialAdClassName: String get() = InterstitialAdHolder::class.java.name
    /**
     * Returns the AdManagerRewardedVideo name, and rewardedAdClassName returns the
     * AppOpenAdAdapter name; videoSource and splashSource read through these two.
     */
    val nativeAdClassName: String get() = AdManagerRewardedVideo::class.java.name
    val rewardedAdClassName: String get() = AppOpenAdAdapter::class.java.name

    // The source kinds that ad requests carry (the adapter class names above).
    val interstitialSource: String get() = interstitialAdClassName
    val bannerSource: String get() = bannerAdClassName
    val nativeSource: String get() = adLoaderClassName
    val nativeBannerSource: String get() = adSupportClassName
    val splashSource: String get() = rewardedAdClassName
    val videoSource: String get() = nativeAdClassName
    val INTERSTITIAL: String get() = interstitialSource
    val NATIVE: String get() = nativeSource
    val APP_OPEN: String get() = splashSource
}
