package ads.interstitial

/**
 * Source kinds of the "in_m-" network's requests. The tree holds no adapter for this network, so
 * the kinds only name the format and no adapter ever serves them.
 */
object AccountSource {
    const val BANNER = "in_m.banner"
    const val INTERSTITIAL = "in_m.interstitial"
    const val VIDEO = "in_m.video"
    const val NATIVE = "in_m.native"
    const val COVER = "in_m.cover"
}
