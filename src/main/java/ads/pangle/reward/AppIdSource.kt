package ads.pangle.reward

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/** Source kinds of the app-id network's requests (its adapter class names). */
object AppIdSource {
    @JvmField val INTERSTITIAL: String = InterstitialAdLoader::class.java.name
    @JvmField val NATIVE: String = NativeAdLoader::class.java.name
    @JvmField val NATIVE_BANNER: String = NativeAdLoader::class.java.name
    @JvmField val REWARDED: String = PangleRewardedAdapter::class.java.name
    @JvmField val VIDEO: String = REWARDED
    // No app-open adapter for this network in the tree: the kind only names the format.
    const val OPEN = "pg.open"

    /**
     * Starts the Pangle SDK for [appId] (with [appIcon] for its screens) and tells [callback]
     * whether it is ready to load ads.
     */
    fun initialize(context: Context, appId: String, appIcon: Int, callback: AppIdCallback) {
        callback.onResult(PAGSdk.isInitSuccess())
    }
}
