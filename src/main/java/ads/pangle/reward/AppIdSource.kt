package ads.pangle.reward

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/** Source kinds of the app-id network's requests (its adapter class names). */
object AppIdSource {
    @JvmField val INTERSTITIAL: String = InterstitialAdLoader::class.java.name
    @JvmField val NATIVE: String = NativeAdLoader::class.java.name
    @JvmField val NATIVE_BANNER: String = NativeAdLoader::class.java.name
    @JvmField val REWARDED: String = PangleRewardedAdapter::class.java.name
    @JvmField val VIDEO: String = REWARDED
    @JvmField val OPEN: String = AppOpenSlot::class.java.name

    /**
     * Starts the Pangle SDK for [appId] (with [appIcon] for its screens) and tells [callback]
     * whether it is ready to load ads.
     */
    fun initialize(context: Context, appId: String, appIcon: Int, callback: AppIdCallback) {
        if (PAGSdk.isInitSuccess()) {
            callback.onResult(true)
            return
        }
        val config = PAGConfig.Builder().appId(appId).appIcon(appIcon).build()
        PAGSdk.init(context.applicationContext, config, object : PAGSdk.PAGInitCallback {
            override fun success() = callback.onResult(true)
            override fun fail(code: Int, message: String) = callback.onResult(false)
        })
    }
}
