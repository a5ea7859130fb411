/*
 * Handles a tap on the monthly option. It logs the month click through IapActivity and analytics
 * events split by free or normal user, then selects the tapped view with false and refreshes the
 * sale text.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class IapAiVideoClickListener(
    @JvmField val activity: IapAiVideoActivity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        IapActivity.logMonthClick()

        // Only non-free users get this event. The video events below are logged for everyone.
        if (!activity.isFreeUser()) {
            EventLogger.logEvent("iap", "a_iap_N_month_click_all", AnalyticsLogger.INSTANCE)
        }
        EventLogger.logEvent("video", "a_video_iap_month_click_all", AnalyticsLogger.INSTANCE)
        val logMonthClickFreeContent =
            "a_video_iap_month_click_" + (if (activity.isFreeUser()) "free" else "normal")
        EventLogger.logEvent("video", logMonthClickFreeContent, AnalyticsLogger.INSTANCE)
        // Throws if the click arrives without a view.
        activity.selectOption(view!!, false)
        activity.updateSaleText(true)
    }
}
