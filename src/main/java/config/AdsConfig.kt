package config

import android.content.Context
import app.avatar.repo.RemoteConfig

/** Ad settings for the whole app. Ads show only when enabled and the remote ad switch is on. */
object AdsConfig {
    /** Listener for ad events, set by the application at start. */
    @JvmField var adsListener: Any? = null
    @JvmField var debug = false
    @JvmField var isTest = false
    /** The test-ads flag under the name the entrance screen sets it by. */
    @JvmStatic var isTestAds: Boolean
        get() = isTest
        set(value) { isTest = value }
    /** The application the ad setup was given; checked by the entrance screen in test builds. */
    @JvmField var application: android.app.Application? = null
    @JvmField var enabled = false
    /** Also log ad revenue under ad_impression (off unless set). */
    @JvmField var logAdImpressionEvent = false

    @JvmStatic
    fun isEnabled(context: Context): Boolean = enabled && RemoteConfig.shouldShowAd(context)

    @JvmStatic
    fun canShowAds(context: Context): Boolean = isEnabled(context)
}
