package app.result.ui

import android.content.DialogInterface

/** Dismiss listener of ProgressStatusDialog: lets the screen turn off, and a dismiss without any click counts as cancel. */
class DownloadCallback(private val dialog: ProgressStatusDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        dialog.setKeepScreenOn(false)
        if (!dialog.shown && dialog.callbackOnDismiss) dialog.listener.onCancelClick()
    }
}
