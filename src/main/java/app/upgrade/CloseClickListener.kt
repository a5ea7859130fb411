/*
 * Close-button handler for UpgradeDialog: logs the upgrade_close event, then dismisses the dialog.
 */
package app.upgrade

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class CloseClickListener(val dialog: UpgradeDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        EventLogger.logEvent("upgrade", "upgrade_close", AnalyticsLogger)
        dialog.dismiss()
    }

}
