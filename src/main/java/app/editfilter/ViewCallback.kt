/*
 * Dispatches a view event, chosen by kind, to one of six handlers: selecting the rotate step, the
 * stencil dialog listener, sharing a result map, hiding the beautify panel's loading view, showing
 * a bitmap in the editor view, or the album listener's view click. Only kinds 2 and 4 read the
 * argument.
 */
package app.editfilter

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.photo.adapter.AlbumAdapter
import app.result.ui.StencilResultDialog
import editor.step.StepType
import android.graphics.Bitmap
import android.view.View

class ViewCallback(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when(kind) {
            // As with the perspective option, a missing rotate option view counts as unselected,
            // so the rotate step opens.
            0    -> if ((target as PhotoEditActivity).rotateOptionView()?.isSelected != true) {
                target.selectEditStep(StepType.ROTATE)
                target.showEditStep(StepType.ROTATE)
            }
            1    -> (target as StencilResultDialog).listener.onClick()
            // arg must be a Map; any other value throws ClassCastException.
            2    -> (target as NewResultShareActivity).onShareResult(arg as Map<*, *>)
            3    -> (target as AutoOrManualBeautifyPanel).setLoadingVisible(false)
            4    -> with(target as EPhotoEditorView) {
                // The same bitmap goes to both the image view and the text sticker view, and the
                // image view is made visible only after both have it.
                with(arg as Bitmap) {
                    imageView.setImage(this)
                    textStickerView.bitmap = this
                    imageView.visibility = View.VISIBLE
                }
            }
            else -> ((target as AlbumAdapter).listener as AlbumAdapter.Listener).onViewClick()
        }
    }
}
