package app.cache

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import android.graphics.Bitmap
import android.view.View
import app.photoeditor.view.EditorBaseView
import editor.action.BitmapAction
import editor.action.DetachAction
import editor.action.EditAction
import preview.LookupPreviewController

/**
 * The edit screen's canvas (EPhotoEditorView) as the editor core's EditorBaseView: the steps the
 * core shows and the retouch layers attached to it go to the wrapped view. It sits hidden inside
 * that view, laid out at its size (the core loads the picture at the canvas's size), so it shares
 * the screen's lifecycle.
 */
class EPhotoEditorCanvas(val editorView: EPhotoEditorView) : EditorBaseView(editorView.context, null) {
    init {
        imageView = LookupPreviewController(context)
        visibility = INVISIBLE
        editorView.addView(this, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override val contentView: View? get() = editorView.contentView

    override val currentPhotoBitmap: Bitmap? get() = currentBitmap

    override fun onBitmap(bitmap: Bitmap) {
        currentBitmap = bitmap
        editorView.setImageBitmap(bitmap)
    }

    /** Mirror, flip and rotate act on a crop view; the edit screen's canvas has none. */
    override fun onResult(action: EditAction) {}

    override suspend fun handleBitmapAction(bitmapAction: BitmapAction) {
        if (bitmapAction is BitmapAction.AttachRetouchAction) {
            bitmapAction.retouchImageView?.let { editorView.attachRetouchView(it) }
            onBitmap(bitmapAction.bitmap)
        }
    }

    override suspend fun handleDetachAction(deatchAction: DetachAction) {
        if (deatchAction is DetachAction.DetachRetouchAction) editorView.resetPreview()
    }
}
