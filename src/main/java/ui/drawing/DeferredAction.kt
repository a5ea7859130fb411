package ui.drawing

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.photoeditor.view.AnimatedBitmapView
import app.preview.model.PreviewViewModel.UiEvent
import device.ActivityUtils

class DeferredAction(
    private val owner: KeyEvent.Callback,
    private val target: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // kind 0 means owner is an EPhotoEditorView and target an AnimatedBitmapView; anything
        // else means owner is NewPreviewActivity and target a Restyle event. Wrong pairings throw
        // ClassCastException.
        when (kind) {
            0 -> {
                val view = owner as EPhotoEditorView
                // Remove the temporary animated view and restore the editor's normal views to full
                // opacity.
                view.removeView(target as AnimatedBitmapView)
                view.textStickerView.visibility = View.VISIBLE
                view.imageView.alpha = 1f
                view.textStickerView.alpha = 1f
            }

            else -> {
                val code = (target as UiEvent.Process.Restyle).mode
                val activity = owner as NewPreviewActivity
                // không có ảnh ở vị trí hiện tại thì bỏ qua
                val photoFilePath = activity.photoPaths.getOrNull(activity.currentIndex) ?: return
                // A finishing or destroyed activity must not start another one.
                if (ActivityUtils.isAlive(activity)) {
                    val intent = Intent(activity, RProcess::class.java)
                    intent.putExtra("es_fp", photoFilePath)
                    intent.putExtra("ei_em", code)
                    intent.putExtra("eb_ifp", true)
                    // The result comes back to the activity under request code 273.
                    activity.startActivityForResult(intent, 273)
                }
            }
        }
    }
}
