/*
 * Forwards each produced bitmap, together with the duration fixed at construction, to the editor's
 * lookup preview controller. If the view has no lookup preview at that moment, the bitmap is
 * dropped.
 */
package app.photoeditor.view

import android.graphics.Bitmap
import preview.LookupPreviewController
import com.lanbetec.photoeditor.view.PhotoEditorView

class PhotoEditorLookupPreviewCallback(
    private val photoEditorView: PhotoEditorView,
    private val duration: Long
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        val lookupPreviewController = photoEditorView.lookupPreview
        if (lookupPreviewController != null) {
            LookupPreviewController.updatePreview(lookupPreviewController, bitmap, duration)
        }
    }
}
