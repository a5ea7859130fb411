package provider

import ads.AdsManager
import android.app.Application
import sdk.SdkHelper

/** Sets up the ad stack once, when the first screen is created and ads are switched on. */
object AdsInitializer {
    @Volatile
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun init(application: Application) {
        if (initialized || !AdsManager.getInstance().enabled) return
        initialized = true
        SdkHelper.application = application
    }
}
