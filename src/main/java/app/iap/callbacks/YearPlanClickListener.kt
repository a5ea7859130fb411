/*
 * On a year-plan tap, logs click events, then selects the tapped option and refreshes the sale
 * text with false.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.util.StringFormatter

class YearPlanClickListener(private val activity: IapAiVideoActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        IapActivity.Companion.logYearClick()
        // The N_year event is sent only for users who are not free; the video events go out for
        // everyone.
        if (!activity.isFreeUser()) {
            EventLogger.logEvent("iap", "a_iap_N_year_click_all", AnalyticsLogger.appContext)
        }
        EventLogger.logEvent("video", "a_video_iap_year_click_all", AnalyticsLogger.appContext)

        EventLogger.logEvent(
            "video",
            StringFormatter.format(
                "a_video_iap_year_click_",
                if (activity.isFreeUser()) "free" else "normal",
                "log",
                "video",
                "contentType"
            ),
            AnalyticsLogger.appContext
        )

        // The view must not be null here, or !! throws NullPointerException.
        activity.selectOption(view!!, false)
        activity.updateSaleText(false)
    }
}
