package config

import ads.AdsManager
import android.content.Context

/** On/off switches of features that the launch screens read; the ad switches follow [AdsManager]. */
class FeatureSwitch private constructor() {

    fun isSplashAdEnabled(context: Context): Boolean = AdsManager.getInstance().enabled

    fun isIapAdEnabled(context: Context): Boolean = AdsManager.getInstance().enabled

    companion object {
        private val instance = FeatureSwitch()

        @JvmStatic
        fun getInstance(): FeatureSwitch = instance
    }
}
