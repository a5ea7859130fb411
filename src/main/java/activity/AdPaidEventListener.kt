/*
 * Forwards each paid-impression value that the ads SDK reports for a native ad slot to
 * AdEventReporter. The report carries the slot's ad id, style tag and placement.
 */
package activity

import android.content.Context

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

import app.rewardad.AdEventReporter

class AdPaidEventListener(private val context: Context, private val slot: NativeAdSlot) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val adId = slot.adId
        // The adapter name is read when the event fires and is null if the slot no longer holds an
        // ad.
        val responseInfo = slot.nativeAd?.responseInfo
        AdEventReporter.report(
            context = context,
            value = adValue,
            adId = adId,
            adapterName = responseInfo?.mediationAdapterClassName,
            style = slot.tag,
            adPlace = slot.placement
        )
    }
}
