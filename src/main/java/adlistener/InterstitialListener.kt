package adlistener

/** Hears the full-screen ad of the enhance result page (InterstitialAds, IapCloseInterstitial). */
interface InterstitialListener {
    fun onInterstitialLoadStart()
    fun onInterstitialLoaded()
    fun onInterstitialLoadFailed()
    /** [shown] false: no ad could be shown, the page goes on without it. */
    fun onInterstitialShowResult(shown: Boolean)
    fun onInterstitialClicked()
    fun onInterstitialDismissed()
}
