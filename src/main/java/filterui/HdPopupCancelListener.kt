/*
 * Records a close analytics event each time the HD popup dialog is cancelled, and does nothing
 * else.
 */
package filterui

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class HdPopupCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        EventLogger.logEvent("filters", "a_filters_view_hdpop_close", AnalyticsLogger.NONE)
    }
}
