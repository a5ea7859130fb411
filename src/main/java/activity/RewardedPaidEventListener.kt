/*
 * Reports rewarded ad revenue using the fields held in the owning adapter.
 */
package activity

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import app.rewardad.AdEventReporter

/**
 * Reports the paid event revenue of a loaded rewarded ad.
 */
class RewardedPaidEventListener(
    private val context: Context,
    private val ownerAd: AdManagerRewardedVideo,
) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        // af2Key comes from commonConfig here, whereas the app open listener passes adConfigId.
        // platform is null once the ad has been destroyed.
        AdEventReporter.reportPaidEvent(
            ctx = context,
            value = adValue,
            adUnitName = ownerAd.adUnitId,
            platform = ownerAd.rewardedAd?.responseInfo?.mediationAdapterClassName,
            af2Key = ownerAd.commonConfig,
            placementForConfig = ownerAd.tag,
        )
    }
}
