/*
 * Forwards each paid-revenue event of a native banner to AdHelper.reportRevenue with the banner's
 * ad unit id, log tag and common config.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

class BannerRevenueListener(private val context: Context, private val banner: NativeBannerAd2) :
    MaxAdRevenueListener {
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        AdHelper.reportRevenue(context, maxAd, banner.adUnitId, banner.logTag, banner.commonConfig)
    }
}
