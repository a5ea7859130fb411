package app.ui.callbacks

import android.content.DialogInterface

/** The video packs sheet closed: its listener decides what a plain close does. */
class DismissListener(private val dialog: VideoTimesDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        dialog.listener.onDismiss()
    }
}
