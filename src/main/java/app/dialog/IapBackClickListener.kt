/*
 * Handles the upgrade tap of IapBackDialog: it logs an iap_back event built from the entry source,
 * then calls buyAndLogBanner(true) on the listener's activity.
 */
package app.dialog

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.text.StringUtils

class IapBackClickListener(private val dialog: IapBackDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.listener.apply {
            val itemId = StringUtils.buildEventId("a_iap_back_vip", activity.entrySource(), "log", "iap_back", "contentType")
            EventLogger.logEvent("iap_back", itemId, AnalyticsLogger.NONE)
            activity.buyAndLogBanner(true)
        }
    }
}
