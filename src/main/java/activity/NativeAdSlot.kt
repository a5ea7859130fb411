package activity

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Ad Manager native card adapter state. The ads SDK here is a stand-in, so no native ad ever
 * loads.
 */
class NativeAdSlot {
    val tag = "AdManagerNative"
    var adUnitId: String = ""
    var nativeAd: NativeAd? = null
}
