/*
 * Lambda dispatched on actionId. Action 0 runs the PrefStore's handleConfirmed only when the
 * confirm result is true. Action 1 asks the discount dialog's listener to close, and action 2
 * dismisses a ConfirmDialog. Any other id loads decoded templates into BrareLorActivity's adapter.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.dialog.DiscountDialog
import app.model2.BrareLorTemplateDecodeModel
import pelderen.ConfirmDialog

class EditorActionHandler(
    private val target: Any,
    private val actionId: Int
) : Function1<Any?, Any?> {

    override fun invoke(param: Any?): Any? {
        when (actionId) {
            0 -> {
                val isOk = param as Boolean
                if (isOk) {
                    (target as PrefStore).handleConfirmed()
                }
                return Unit
            }
            1 -> {
                val view = param as View
                val listener = (target as DiscountDialog).listener
                listener.onCloseRequested()
                return Unit
            }
            2 -> {
                val btnOk = param as AppCompatImageView
                (target as ConfirmDialog).dismiss()
                return Unit
            }
            else -> {
                val model = param as BrareLorTemplateDecodeModel
                val adapter = (target as BrareLorActivity).templateAdapter
                // Only templates whose type is 0 reach the adapter, and the filtered list may be
                // empty.
                adapter.setTemplates(model.templates.filter { it.type == 0 })
                return Unit
            }
        }
    }
}
