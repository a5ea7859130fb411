/*
 * Removes the sticker view from the editor, resets the lookup preview to full opacity, and only
 * then calls the completion callback.
 */
package ui.drawing

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import app.photoeditor.view.AnimatedBitmapView
import preview.LookupPreviewController

class ViewRemovalAction(
    private val editorView: EPhotoEditorView,
    private val stickerView: AnimatedBitmapView,
    private val lookupPreview: LookupPreviewController,
    private val onDone: ViewCallback,
) : () -> Unit {
    override fun invoke() {
        editorView.removeView(stickerView)
        lookupPreview.setAlpha(1f)
        onDone.invoke()
    }
}
