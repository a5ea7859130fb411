package result

import app.analytics.EventLogger
import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger

/**
 * Logs an analytics event when the report popup is shown.
 */
class ReportPopupShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // Fires on every show, so repeated shows of one dialog log repeated events.
        EventLogger.logEvent("brarelor", "brarelor_reportpop_show", AnalyticsLogger.debugEnabled)
    }
}
