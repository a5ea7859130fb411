/*
 * Forwards each paid-revenue event of a native ad to AdHelper.reportRevenue, with the slot's ad
 * unit id, log tag and common config.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * AppLovin 原生广告收入上报
 */
internal class NativeRevenueListener(
    private val context: Context?,
    private val slot: NativeCardAd,
) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(maxAd: MaxAd) {
        AdHelper.reportRevenue(context!!, maxAd, slot.adUnitId, slot.logTag, slot.commonConfig)
    }
}
