package adlisteners

/** Callbacks of an interstitial ad around a screen. */
interface InterstitialAdListener {
    fun onInterstitialLoaded()
    fun onInterstitialUnavailable()
    fun onInterstitialShow(success: Boolean)
    fun onInterstitialClicked()
    fun onInterstitialClosed()
    fun onInterstitialSucceeded()
}
