/*
 * Pushes a bitmap into the editor view's lookup preview through LookupPreviewController, using the
 * stored duration; if the editor has no lookup preview, the bitmap is dropped.
 */
package ui.drawing

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import android.graphics.Bitmap
import preview.LookupPreviewController

class LookupPreviewUpdater(
    private val editorView: EPhotoEditorView,
    private val durationMs: Long,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        val lookupPreview = editorView.lookupPreview
        if (lookupPreview != null) {
            LookupPreviewController.updatePreview(lookupPreview, bitmap, durationMs)
        }
    }
}
