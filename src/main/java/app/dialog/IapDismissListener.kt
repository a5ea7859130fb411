/*
 * Runs when IapBackDialog is dismissed. If the repo's purchase type fails
 * ProductCatalog.isValidType, it tracks the event EventNames gives for 12, skipping an empty name
 * or a null application. It then logs the iap_back close event and calls exitByType.
 */
package app.dialog

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap2.EventNames
import app.text.StringUtils
import tracking.EventTracker

class IapDismissListener(private val dialog: IapBackDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // this. is needed because the onDismiss parameter of the same name shadows the field.
        this.dialog.listener.apply {
            if (!ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
                val eventName = EventNames.eventNameFor(12)
                if (eventName.isNotEmpty()) {
                    EventLogger.application?.let { EventTracker.trackEvent(it, eventName, "", "") }
                }
            }
            val itemId = StringUtils.buildEventId("a_iap_back_close", activity.entrySource(), "log", "iap_back", "contentType")
            EventLogger.logEvent("iap_back", itemId, AnalyticsLogger.NONE)
            activity.exitByType()
        }
    }
}
