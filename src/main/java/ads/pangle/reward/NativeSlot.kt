/*
 * Loads one Pangle native ad. load validates the request and reads app_id, app_icon and layout_id
 * from the ad config. It starts the SDK through AppIdSource and then requests the unit with a
 * NativeAdLoader given this slot and the activity. destroy clears nativeAd and callback together
 * while holding lock.
 */
package ads.pangle.reward

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ad.model.AdError2
import ad.model.AdLoadParams
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import logging.Logger
import mediation.MediationListener

/**
 * One Pangle native (banner-style) ad. [NativeAdLoader] keeps the loaded ad here and builds its
 * view from [adLayoutId] inside [containerLayoutId]; [lock] serialises the icon updates.
 */
class NativeSlot {
    val lock = Any()
    val tag = "PangleNative"
    var nativeAd: PAGNativeAd? = null
    var callback: MediationListener? = null
    var adId = ""
    var appId = ""
    var appIcon = 0
    /**
     * Used when the ad config gives no layout_id. Here the config does not override
     * containerLayoutId.
     */
    var adLayoutId = R.layout.pangle_native_ad
    var containerLayoutId = R.layout.pangle_native_container

    fun load(activity: BaseActivity, params: AdLoadParams?, listener: MediationListener?) {
        val context = activity.applicationContext
        val config = params?.adConfig
        if (config == null || listener == null) {
            listener?.onAdFailed(context, AdError2("$tag:Please check params is right."))
            return
        }
        callback = listener
        appId = config.params.getString("app_id", "")
        appIcon = config.params.getInt("app_icon", appIcon)
        // Read before the app_id check, so a request that fails for an empty app_id still changes
        // adLayoutId.
        adLayoutId = config.params.getInt("layout_id", adLayoutId)
        if (TextUtils.isEmpty(appId)) {
            listener.onAdFailed(context, AdError2("$tag:appId is empty"))
            return
        }
        adId = config.adUnitId
        AppIdSource.initialize(activity, appId, appIcon, object : AppIdCallback {
            override fun onResult(success: Boolean) {
                if (success) {
                    PAGNativeAd.loadAd(adId, null, NativeAdLoader(this@NativeSlot, context, activity))
                } else {
                    // An init failure goes through callback, which is null if destroy ran before
                    // the SDK answered.
                    callback?.onAdFailed(context, AdError2("$tag: init failed"))
                }
            }
        })
    }

    fun destroy() {
        // Both fields are cleared together while holding lock.
        synchronized(lock) {
            nativeAd = null
            callback = null
        }
        Logger.getInstance().log("$tag:destroy")
    }
}
