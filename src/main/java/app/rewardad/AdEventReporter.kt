package app.rewardad

import activity.AdSourceKind

/** The AdMob source kinds an ad request names (the adapter class of each format). */
object AdEventReporter {
    @JvmField val BANNER: String = AdSourceKind.bannerSource
    @JvmField val NATIVE_BANNER: String = AdSourceKind.nativeBannerSource
    @JvmField val NATIVE: String = AdSourceKind.nativeSource
    @JvmField val INTERSTITIAL: String = AdSourceKind.interstitialSource
    @JvmField val REWARDED: String = AdSourceKind.videoSource
    @JvmField val VIDEO: String = REWARDED
    @JvmField val APP_OPEN: String = AdSourceKind.splashSource
    @JvmField val OPEN: String = APP_OPEN
}
