/*
 * Sends a click on the stencil result dialog to share while the stencil is busy, and to retake
 * otherwise.
 */
package app.result.ui

import android.view.View

class ToggleClickHandler(val stencilResultDialog: StencilResultDialog) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        p1 as View
        val busy = stencilResultDialog.isStencilBusy
        val listener = stencilResultDialog.listener
        if (busy) {
            listener.onShare()
        } else {
            listener.onRetake()
        }
        return Unit
    }
}
