package result

import app.analytics.EventLogger
import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger

/**
 * Logs an analytics event when the report popup is closed.
 */
class ReportPopupDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Fires on every dismissal path, whether by button, back press or outside touch.
        EventLogger.logEvent("brarelor", "brarelor_reportpop_close", AnalyticsLogger.debugEnabled)
    }
}
