package s9

/** What a page hears from a native ad it loads. */
interface AdListener {
    fun onAdReady()
    fun onAdImpression()
    fun onAdStateChanged()
    fun onAdFailed()
    fun onAdClicked()
}
