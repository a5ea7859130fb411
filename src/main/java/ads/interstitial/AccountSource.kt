package ads.interstitial

/**
 * Source kinds of the "in_m-" network's requests: the interstitial names its adapter class; the
 * tree holds no adapter for the other formats, so those kinds only name the format.
 */
object AccountSource {
    const val BANNER = "in_m.banner"
    @JvmField val INTERSTITIAL: String = InterstitialAdHolder::class.java.name
    const val VIDEO = "in_m.video"
    const val NATIVE = "in_m.native"
    const val COVER = "in_m.cover"
}
