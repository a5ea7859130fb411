/*
 * Reports app open ad revenue, reading the adapter's fields at the moment the event fires.
 */
package activity

import android.content.Context
import app.rewardad.AdEventReporter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * Reports the paid event revenue of a loaded app open ad.
 */
class AppOpenPaidEventListener(
    private val context: Context,
    private val adManager: AppOpenAdAdapter
) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        // This is null when the ad has been cleared or carries no response info.
        val rawPlatformId = adManager.appOpenAd?.responseInfo?.mediationAdapterClassName

        AdEventReporter.reportPaidEvent(
            ctx = context,
            value = adValue,
            adUnitName = adManager.adUnitId,
            platform = rawPlatformId,
            placementForConfig = adManager.tag,
            af2Key = adManager.adConfigId
        )
    }
}
