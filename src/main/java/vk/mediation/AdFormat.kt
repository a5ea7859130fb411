package vk.mediation

/** Source kinds of this network's requests: its adapter class names (no interstitial adapter). */
object AdFormat {
    const val INTERSTITIAL = "vk.interstitial"
    @JvmField val NATIVE: String = VKNativeCardAdapter::class.java.name
    @JvmField val APP_OPEN: String = VKNativeBannerAdapter::class.java.name
    @JvmField val APP_SUBMIT: String = VKNativeCardAdapter::class.java.name
    @JvmField val VIDEO: String = VKRewardedVideoAdapter::class.java.name
}
