/*
 * Handles the retain dialog's buttons. Back logs analytics events and opens the main page. Redraw
 * runs an ad action unless a stencil screen is shown instead. Try does nothing.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import app.helper.StencilConfigHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.editfilter.ContextTask
import app.ui2.RetainDialog

internal class RetainDialogAltListener(private val activity: FilterResultActivity) : RetainDialog.Callback {
    override fun onBack() {
        // Users with a valid purchase type log the pro event and others the plain one. The shared
        // _all event follows in both cases.
        if (ProductCatalog.isValidType(
                IapRepo.getInstance(activity).purchaseType
            )
        ) {
            EventLogger.logEvent(
                "filters",
                "a_filters_retain_back_pro_both",
                AnalyticsLogger.debugEnabled
            )
        } else {
            EventLogger.logEvent(
                "filters",
                "a_filters_retain_back_both",
                AnalyticsLogger.debugEnabled
            )
        }
        EventLogger.logEvent(
            "filters",
            "a_filters_retain_back_all",
            AnalyticsLogger.debugEnabled
        )
        val defaultCallback = FilterResultActivity.defaultIndex
        activity.openMainPage()
    }

    override fun onRedraw() {
        // If the stencil screen is shown, the ad action is skipped.
        if (StencilConfigHelper.showStencilIfEligible(activity)) return
        val defaultCallback = FilterResultActivity.defaultIndex
        activity.runAdAction(31, ContextTask(activity, 1))
    }

    override fun onTry() {
    }
}
