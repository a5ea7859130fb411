package editcallbacks

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.ui.util.ToastHelper

/** An information message from the editor core, shown as a toast. */
class InfoMessageAction(private val activity: PhotoEditActivity, private val message: String, private val id: Int) : () -> Unit {
    override fun invoke() {
        ToastHelper.show(activity, message)
    }
}
