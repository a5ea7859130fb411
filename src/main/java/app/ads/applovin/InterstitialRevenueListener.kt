/*
 * Passes each paid-revenue event of an interstitial to AdHelper.trackAdRevenue with that
 * interstitial's ad unit id, tag and common config.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class InterstitialRevenueListener constructor(
    val context: Context?,
    val interstitial: InterstitialAd2
) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        AdHelper.trackAdRevenue(context!!, ad, interstitial.adUnitId, interstitial.tag, interstitial.commonConfig)
    }
}
