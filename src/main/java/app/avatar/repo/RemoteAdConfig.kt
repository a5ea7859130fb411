package app.avatar.repo

import abtest.RemoteConfigStore

/**
 * Remote ad switches ("1" on, "0" off) as last stored on this device; with nothing stored they
 * are off.
 */
class RemoteAdConfig private constructor() {
    val premiumSplashEnabled: String get() = RemoteConfigStore.getRemoteConfigABTest("premium_splash_ad", "0")
    val featureEnabled: String get() = RemoteConfigStore.getRemoteConfigABTest("feature_ad", "0")
    val interstitialEnabled: String get() = RemoteConfigStore.getRemoteConfigABTest("interstitial_ad", "0")
    val rewardEnabled: String get() = RemoteConfigStore.getRemoteConfigABTest("reward_ad", "0")
    val splashEnabled: String get() = RemoteConfigStore.getRemoteConfigABTest("splash_ad", "0")

    companion object {
        private val instance = RemoteAdConfig()

        @JvmStatic
        fun getInstance(): RemoteAdConfig = instance
    }
}
