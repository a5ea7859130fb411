package ads.pangle.reward

/** Source kinds of the app-id network's requests (its adapter class names). */
object AppIdSource {
    @JvmField val INTERSTITIAL: String = InterstitialAdLoader::class.java.name
    @JvmField val NATIVE: String = NativeAdLoader::class.java.name
    @JvmField val NATIVE_BANNER: String = NativeAdLoader::class.java.name
    @JvmField val REWARDED: String = PangleRewardedAdapter::class.java.name
}
