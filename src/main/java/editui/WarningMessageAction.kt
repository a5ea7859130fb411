package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.ui.util.ToastHelper

/** A warning from the editor core, shown as a toast. */
class WarningMessageAction(private val id: Int, private val activity: PhotoEditActivity, private val message: String) : () -> Unit {
    override fun invoke() {
        ToastHelper.show(activity, message)
    }
}
