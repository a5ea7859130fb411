/*
 * Adapts a PhotoEditorActionTask to a purchase listener: proceeding invokes the task, and a block
 * does nothing.
 */
package app.gartavo

import app.photoeditor.view.PhotoEditorActionTask
import app.purchase.PurchaseManager

class ForwardingCallback(
    private val callback: PhotoEditorActionTask
) : PurchaseManager.PurchaseListener {
    override fun onProceed() {
        callback.invoke()
    }

    override fun onBlocked() {
    }
}
