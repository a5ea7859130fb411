/*
 * Handles the retain dialog's buttons. Each button logs its own event plus a shared _all event.
 * Back then opens the main page, while redraw and try each start a purchase flow with different
 * codes.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import app.helper.StencilConfigHelper
import app.ui2.RetainDialog

internal class RetainDialogListener(private val activity: FilterResultActivity, private val mode: Int) : RetainDialog.Callback {
    override fun onBack() {
        EventLogger.logEvent(
            "filters",
            "a_filters_retain_back_pay",
            AnalyticsLogger.debugEnabled
        )
        EventLogger.logEvent(
            "filters",
            "a_filters_retain_back_all",
            AnalyticsLogger.debugEnabled
        )
        val defaultCallback = FilterResultActivity.defaultIndex
        activity.openMainPage()
    }

    override fun onRedraw() {
        // When the stencil screen is shown, nothing is logged and no purchase flow starts.
        if (StencilConfigHelper.showStencilIfEligible(activity)) return
        EventLogger.logEvent(
            "filters",
            "a_filters_retain_redraw_pay",
            AnalyticsLogger.debugEnabled
        )
        EventLogger.logEvent(
            "filters",
            "a_filters_retain_redraw_all",
            AnalyticsLogger.debugEnabled
        )
        // The waiting flag is raised before startIapForResult is called, so it is already set when
        // the purchase flow begins.
        activity.waitingForPurchase = true
        activity.startIapForResult(42, 1008)
    }

    override fun onTry() {
        // The purchase flow starts before anything is logged. Mode 2 logs the try event and any
        // other mode the pro event; both then log try_all.
        activity.startIapForResult(43, 1005)
        if (mode == 2) {
            EventLogger.logEvent(
                "filters",
                "a_filters_retain_try_try",
                AnalyticsLogger.debugEnabled
            )
            EventLogger.logEvent(
                "filters",
                "a_filters_retain_try_all",
                AnalyticsLogger.debugEnabled
            )
        } else {
            EventLogger.logEvent(
                "filters",
                "a_filters_retain_try_pro",
                AnalyticsLogger.debugEnabled
            )
            EventLogger.logEvent(
                "filters",
                "a_filters_retain_try_all",
                AnalyticsLogger.debugEnabled
            )
        }
    }
}
