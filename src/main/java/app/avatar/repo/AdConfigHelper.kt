package app.avatar.repo

import app.avatar.repo.RemoteConfig as RemoteConfigManager
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import android.content.Context
import abtest.RemoteConfigStore as AbTestHelper
import app.device.PreferenceKeys
import app.iap.IapRepo
import app.iap.ProductCatalog
import provider.IapHelper

/**
 * Ad config helper — singleton; the checks combine the purchase state
 * with the remote ad config flags.
 */
class AdConfigHelper private constructor() {

    /** Reads the remote ad switches once before a check uses them. */
    object Loader {
        @JvmStatic
        fun ensureLoaded() {
            RemoteAdConfig.getInstance()
        }
    }

    companion object {
        @Volatile
        @get:JvmName("getInstanceValue") var instance: AdConfigHelper? = null

        /** Set by the launch screen: true on the first launch. */
        @JvmStatic
        var isFirstOpen: Boolean = false

        /** True while the user has not picked a language yet, so the language guide is due. */
        @JvmStatic
        fun isShowGuideLan(context: Context): Boolean = !PreferenceKeys.getInstance(context).getBoolean("pb_islsp", false)

        /** Whether the interstitial-preload test group is on (remote A/B value "interad_pre"). */
        @JvmStatic
        fun isInterPreEnabled(): Boolean = AbTestHelper.getRemoteConfigABTest("interad_pre", "0") == "1"

        fun getInstance(): AdConfigHelper {
            var result = instance
            if (result != null) return result
            return synchronized(this) {
                instance ?: AdConfigHelper().also { instance = it }
            }
        }

        /** Makes sure the shared helper (and so the ad switches) is loaded before a consent check. */
        fun refreshConsent(): AdConfigHelper = getInstance()

        fun needsConsent(context: Context): Boolean {
            return !ProductCatalog.isValidType(IapRepo.getInstance(context).purchaseType)
        }

        fun shouldShowSplashAd(context: Context): Boolean {
            if (!needsConsent(context)) return false

            if (IapHelper.isPremium()) {
                // Premium: controlled by premium splash config
                val rc = RemoteAdConfig.getInstance()
                RemoteConfigManager.getInstance()
                return rc.premiumSplashEnabled == "1"
            }

            if (IapHelper.isFeatureAvailable(context) && RemoteAdConfig.getInstance().featureEnabled != "1") {
                return false
            }

            return IapHelper.isFeatureAvailable(context) || RemoteAdConfig.getInstance().interstitialEnabled != "0"
        }

        fun shouldShowWelcomeBanner(context: BaseActivity): Boolean {
            if (needsConsent(context)) {
                RemoteAdConfig.getInstance()
                RemoteConfigManager.getInstance()
                val value = AbTestHelper.getRemoteConfigABTest("v135_show_welcome_native_banner", "")
                if (value == "1") {
                    return true
                }
            }
            return false
        }

        fun shouldShowRewardAd(context: BaseActivity): Boolean {
            if (!needsConsent(context)) return false
            if (!IapHelper.isPremium()) return false
            val rc = RemoteAdConfig.getInstance()
            RemoteConfigManager.getInstance()
            return rc.rewardEnabled == "1"
        }

        /** Ads are allowed only for users without a valid purchase. */
        @JvmStatic
        fun isAdAllowed(context: Context): Boolean = needsConsent(context)

        @JvmStatic
        fun isAdAvailable(context: Context): Boolean = isAdAllowed(context)

        /** Reads the remote ad switches before the first check. */
        @JvmStatic
        fun init() = Loader.ensureLoaded()

        /** Whether a screen may show its ads: free users only. */
        @JvmStatic
        fun isEnabled(context: Context): Boolean = isAdAllowed(context)

        @JvmStatic
        fun shouldShow(context: Context): Boolean = isAdAllowed(context)

        /** Whether a page may show an interstitial when it closes: free users, interstitials on. */
        @JvmStatic
        fun canShowInterstitial(context: Context): Boolean =
            needsConsent(context) && RemoteAdConfig.getInstance().interstitialEnabled != "0"

        fun shouldShowOnSplash(context: SplashActivity): Boolean {
            return needsConsent(context) && RemoteAdConfig.getInstance().splashEnabled != "0"
        }
    }
}
