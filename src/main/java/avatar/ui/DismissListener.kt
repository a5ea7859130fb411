package avatar.ui

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class DismissListener(
    val dialog: PermissionRationaleDialog
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (!this.dialog.clicked) {
            EventLogger.logEvent("avatar", "a_avatar_notify_close", AnalyticsLogger.debugEnabled)
        }
    }
}
