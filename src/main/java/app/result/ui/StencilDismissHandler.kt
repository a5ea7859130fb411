package app.result.ui

import android.content.DialogInterface

/** Lets the screen sleep again once the stencil sheet closes (showStencilPreview kept it on). */
class StencilDismissHandler(private val dialog: StencilResultDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        dialog.setKeepScreenOn(false)
    }
}
