/*
 * Logs two close events when a ResultDialog is dismissed while its confirmed flag is still set:
 * one tagged with the listener's process type and one for all types.
 */
package app.result.ui

import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger
import app.core.AppHolder
import app.album.ui.ProcessTypes

class ChangeConfirmDismissListener(
    val owner: ResultDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val dialog2 = this.owner
        val listener = dialog2.listener
        // ResultDialog.show() sets confirmed back to true, so the flag reflects only what happened
        // after the latest show.
        if (dialog2.confirmed) {
            AnalyticsLogger.logEvent(
                "view",
                "a_view_change_confirm_close_" + ProcessTypes.getProcessTag(listener.mProcessType),
                AppHolder.context
            )
            AnalyticsLogger.logEvent("view", "a_view_change_confirm_close_all", AppHolder.context)
        }
    }
}
