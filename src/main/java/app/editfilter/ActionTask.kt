/*
 * Runs one of two UI actions chosen by kind. Kind 0 shows payload as an overlay message in a
 * PhotoEditActivity's toast container. Any other kind hides an EPhotoEditorView's image view and a
 * LookupPreviewController by setting both alphas to zero.
 */
package app.editfilter

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.KeyEvent
import android.view.ViewGroup
import app.ui.util.ToastHelper
import preview.LookupPreviewController

class ActionTask(
    val target: KeyEvent.Callback,
    val payload: Any,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // target and payload are cast inside each branch, so a kind that does not match their
        // runtime types throws ClassCastException.
        when(kind) {
            0 -> ToastHelper.showOverlay(target as PhotoEditActivity, (target as PhotoEditActivity).toastContainer.value as ViewGroup, payload as String, 2131231256, 1.0f, true)
            else -> {
                (target as EPhotoEditorView).imageView.alpha = 0.0f
                (payload as LookupPreviewController).alpha = 0.0f
            }
        }
    }
}
