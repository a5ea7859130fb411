/*
 * Records a show analytics event each time the report popup dialog is shown, and does nothing
 * else.
 */
package filterui

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class ReportPopupShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        EventLogger.logEvent("filters", "a_filters_view_reportpop_show", AnalyticsLogger.NONE)
    }
}
