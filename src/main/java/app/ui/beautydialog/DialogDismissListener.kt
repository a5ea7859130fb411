/*
 * Reacts when either of two bottom sheets is dismissed, chosen by kind with owner cast to the
 * matching dialog. Kind 0 cancels the edit activity's ad timeout timer. The other kind logs that
 * the style picker closed and pushes its current selection back to the IAP activity.
 */
package app.ui.beautydialog

import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.analytics.EventLogger
import android.content.DialogInterface
import app.avatar.repo.AnalyticsLogger
import app.sheet.BaseBottomSheetDialog
import avatar.iap.ui.StylePickerDialog

class DialogDismissListener(
    private val owner: BaseBottomSheetDialog,
    private val kind: Int,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                val self = owner as EditProgressDialog
                val activity = self.listener.activity
                // Cancelling only when IDLE keeps the timer running if the sheet closed after an
                // ad load began (LOADING or SHOWING).
                if (activity.loadingState == PhotoEditActivity.LoadingState.IDLE) {
                    activity.adTimer?.cancel()
                }
            }
            else -> {
                val self = owner as StylePickerDialog
                val listener = self.listener
                // A null adapter syncs an empty list, so the activity still receives a selection.
                val selected = self.adapter?.getSelectedStyles() ?: emptyList()
                EventLogger.logEvent("avatar_iap", "avatar_iap_style_close", AnalyticsLogger)
                AIAvatarIapActivity.syncSelectedStyles(listener.outer, selected)
            }
        }
    }
}
