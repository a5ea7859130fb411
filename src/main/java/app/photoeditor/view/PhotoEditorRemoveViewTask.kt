/*
 * Tears down an animated overlay in a fixed order. The overlay view is removed from the editor
 * first, then the lookup preview is made fully opaque again, and only then does the text clear
 * callback run.
 */
package app.photoeditor.view

import preview.LookupPreviewController
import com.lanbetec.photoeditor.view.PhotoEditorView

class PhotoEditorRemoveViewTask(
    private val photoEditorView: PhotoEditorView,
    private val animatedBitmapView: AnimatedBitmapView,
    private val lookupPreviewController: LookupPreviewController,
    private val textClearCallback: TextClearCallback
) : () -> Unit {

    override fun invoke() {
        photoEditorView.removeView(animatedBitmapView)
        lookupPreviewController.setAlpha(1.0f)
        textClearCallback.invoke()
    }
}
