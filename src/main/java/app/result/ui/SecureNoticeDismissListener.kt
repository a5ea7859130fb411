package app.result.ui

import android.content.DialogInterface

/** Clears the secure notice's shown flag (set by its show()) once the sheet is dismissed. */
class SecureNoticeDismissListener(private val dialog: SecureNoticeDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        dialog.shown = false
    }
}
