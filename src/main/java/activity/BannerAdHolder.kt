package activity

import ad.model.AdConfig2
import android.app.Activity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Ad Manager banner adapter state: the banner view, its unit and the settings reported with paid
 * events. The ads SDK here is a stand-in, so no banner ever loads.
 */
class BannerAdHolder {
    val tag = "AdManagerBanner"
    var adUnitId: String = ""
    var adView: AdManagerAdView? = null
    var commonConfig: String? = null
    lateinit var adConfig: AdConfig2

    /** An anchored adaptive banner as wide as the screen. */
    fun adSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt())
    }
}
