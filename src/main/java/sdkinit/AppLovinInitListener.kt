package sdkinit

import android.content.Context
import app.ads.applovin.AdHelper
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/** Ends an AppLovin init: marks the SDK ready and tells every waiting caller it succeeded. */
class AppLovinInitListener(private val context: Context) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        AdHelper.initializing = false
        AdHelper.sdkInitialized = true
        AdHelper.flushPendingListeners(true)
    }
}
