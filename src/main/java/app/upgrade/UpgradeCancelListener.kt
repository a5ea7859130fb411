/*
 * Cancel handler for UpgradeDialog: logs upgrade_close and, when the dialog has a callback, calls
 * its onDismiss.
 */
package app.upgrade

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class UpgradeCancelListener(val dialog: UpgradeDialog) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface?) {
        EventLogger.logEvent("upgrade", "upgrade_close", AnalyticsLogger)
        dialog.callback?.onDismiss()
    }

}
