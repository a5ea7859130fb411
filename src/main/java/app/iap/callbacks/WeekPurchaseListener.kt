/*
 * After a purchase from the low-price retention dialog, logs three video purchase events, but only
 * when the page code is 45, 53 or 76; other pages log nothing.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import app.avatar.repo.AnalyticsLogger
import ui.iap.IapLowPriceRetentionDialog as LowPriceRetentionDialog

class WeekPurchaseListener(private val activity: IapActivity) : LowPriceRetentionDialog.PurchaseListener {

    override fun onPurchased() {
        when (activity.getPageCode()) {
            45, 53, 76 -> {
                AnalyticsLogger.logVideo("a_video_iap_buy_all")
                AnalyticsLogger.logVideo("a_video_iap_buy_normal_week")
                AnalyticsLogger.logVideo("a_video_iap_buy_normal_all")
            }
        }
    }
}
