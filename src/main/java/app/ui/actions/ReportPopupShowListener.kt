/*
 * Logs a face_view report-popup show event whenever a dialog it is set on is shown; the dialog
 * argument is unused.
 */
package app.ui.actions

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class ReportPopupShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        EventLogger.logEvent("face_view", "a_face_view_reportpop_show", AnalyticsLogger.logTarget)
    }
}
