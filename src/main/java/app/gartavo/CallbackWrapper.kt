/*
 * Adapts a PhotoEditorVideoTask to a purchase listener: proceeding runs the task, while a blocked
 * result does nothing.
 */
package app.gartavo

import app.photoeditor.view.PhotoEditorVideoTask
import app.purchase.PurchaseManager

class CallbackWrapper(
    val callback: PhotoEditorVideoTask
) : PurchaseManager.PurchaseListener {

    override fun onProceed() {
        callback.invoke()
    }

    override fun onBlocked() {
    }
}
