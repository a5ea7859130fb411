/*
 * Forwards each paid-impression revenue event of an interstitial to AdEventReporter, taking unit
 * id, loaded ad, tag and shared config from the holder at event time.
 */
package activity

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import app.rewardad.AdEventReporter

class InterstitialPaidListener(private val context: Context, private val interstitial: InterstitialAdHolder) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        val adUnitId = interstitial.adUnitId
        // Null if no interstitial ad or response info is present.
        val adapterId = interstitial.interstitialAd?.responseInfo?.mediationAdapterClassName
        val tag = interstitial.tag
        val commonConfig = interstitial.commonConfig
        AdEventReporter.reportPaidEvent(context, adValue, adUnitId, adapterId, placementForConfig = tag, af2Key = commonConfig)
    }

}
