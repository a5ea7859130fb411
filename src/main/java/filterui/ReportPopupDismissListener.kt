/*
 * Records a close analytics event each time the report popup dialog is dismissed, and does nothing
 * else.
 */
package filterui

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class ReportPopupDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        EventLogger.logEvent("filters", "a_filters_view_report_close", AnalyticsLogger.NONE)
    }
}
