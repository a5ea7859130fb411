/*
 * Forwards each paid-impression revenue event of a banner to AdEventReporter, reading unit id,
 * view, tag and shared config from the holder when the event fires.
 */
package activity

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import app.rewardad.AdEventReporter

class BannerPaidListener(private val context: Context, private val banner: BannerAdHolder): OnPaidEventListener{
    override fun onPaidEvent(adValue: AdValue) {
        val adUnitId = banner.adUnitId
        val adView = banner.adView
        // Null when the view or its response info is missing, and that null is passed on as the
        // adapter id.
        val adapterId = adView?.responseInfo?.mediationAdapterClassName
        val commonConfig = banner.commonConfig
        val tag = banner.tag
        AdEventReporter.reportPaidEvent(context, adValue, adUnitId, adapterId, placementForConfig = tag, af2Key = commonConfig)
    }
}
