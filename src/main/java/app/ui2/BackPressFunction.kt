/*
 * Handles a back-button tap on the filter result screen: it logs an event for the user's
 * subscription tier plus an all-users event, then asks the host activity to open the main page.
 */
package app.ui2

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import kotlin.Function1

class BackPressFunction(val instance: FilterResultFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Nothing is logged or opened while the fragment has no activity assigned.
        instance.activity?.let { activity ->
            if (ProductCatalog.isValidType(IapRepo.get(activity).purchaseType)) {
                EventLogger.logEvent("filters", "a_filters_retain_back_pro", AnalyticsLogger.debugEnabled)
            } else {
                EventLogger.logEvent(
                    "filters",
                    "a_filters_retain_back_free_full",
                    AnalyticsLogger.debugEnabled
                )
            }

            EventLogger.logEvent("filters", "a_filters_retain_back_all", AnalyticsLogger.debugEnabled)
            activity.openMainPage()
        }
    }
}
