/*
 * Passes each paid-revenue event of a banner to AdHelper.trackAdRevenue with that banner's ad unit
 * id, tag and common config.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class BannerRevenueListener2 constructor(
    val context: Context?,
    val banner: MaxBannerAdapter
) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        AdHelper.trackAdRevenue(context!!, ad, banner.adUnitId, banner.tag, banner.commonConfig)
    }
}
