/*
 * Hands each paid-revenue event for the app-open ad to AdHelper.reportRevenue, with the adapter's
 * ad unit id, tag and common config as read at that moment.
 */
package app.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * AppLovin 开屏广告收入回调：上报广告展示收益。
 */
internal class AppOpenRevenueListener(
    private val context: Context?,
    private val adapter: AppOpenAdAdapter,
) : MaxAdRevenueListener {

    override fun onAdRevenuePaid(maxAd: MaxAd) {
        AdHelper.reportRevenue(context!!, maxAd, adapter.adUnitId, adapter.tag, adapter.commonConfig)
    }
}
