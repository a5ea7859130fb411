package app.ads.applovin

/** The interstitial's revenue listener under the name its load listener uses. */
typealias AppLogger = InterstitialRevenueListener
