package ai.photo.enhancer.photoclear

import adlistener.InterstitialListener

/** The reward wait's timer and the exit ad (InterstitialAds hears it as an InterstitialListener). */
interface RewardDialogListener : InterstitialListener {
    fun onAdTimerFinished()
    fun onExitAdClosed()
    fun onExitAdShown(shown: Boolean)

    override fun onInterstitialLoadStart() {}
    override fun onInterstitialLoaded() {}
    override fun onInterstitialLoadFailed() {}
    override fun onInterstitialShowResult(shown: Boolean) = onExitAdShown(shown)
    override fun onInterstitialClicked() {}
    override fun onInterstitialDismissed() = onExitAdClosed()
}
