/*
 * Shows message as an overlay in the photo editor's toast container, using ToastHelper's
 * default-argument variant instead of passing every option.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.ViewGroup
import app.ui.util.ToastHelper

class ShowMessageTask(
    val activity: PhotoEditActivity,
    val message: String
) : Function0<Unit> {
    override fun invoke() {
        ToastHelper.showOverlayWithDefaults(activity, activity.toastContainer.value as ViewGroup, message, 1.0f, 16)
    }
}
