package app.ui.action

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/** The video result's report sheet: logs one event each time it is dismissed (see LazyActionProvider kind 0). */
class ReportDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        EventLogger.logEvent("video", "a_video_view_reportpop_close", AnalyticsLogger.debugEnabled)
    }
}
