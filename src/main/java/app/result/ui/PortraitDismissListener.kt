package app.result.ui

import android.content.DialogInterface

/**
 * The portrait result sheet closed. The listener is told only while [AiPortraitResultDialog.shown]
 * is set: a screen that closes the sheet itself clears it first.
 */
class PortraitDismissListener(private val dialog: AiPortraitResultDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        if (dialog.shown) dialog.listener.onDismiss()
    }
}
