package activity

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Ad Manager native banner adapter state: the loaded native ad and the keys reported with paid
 * events. The ads SDK here is a stand-in, so no native ad ever loads.
 */
class PhotoStorage {
    val tag = "AdManagerNativeBanner"
    var adCacheKey: String = ""
    var sourceKey: NativeAd? = null
    var displayArea: String? = null
    var routeKey: String? = null
}
