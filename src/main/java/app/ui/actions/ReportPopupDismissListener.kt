/*
 * Logs a face_view report-close analytics event whenever a dialog it is set on is dismissed; the
 * dialog argument is unused.
 */
package app.ui.actions

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class ReportPopupDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        EventLogger.logEvent("face_view", "a_face_view_report_close", AnalyticsLogger.logTarget)
    }
}
