/*
 * Renders blurred bitmaps from sourceBitmap with BlurHelper, using the edit history's current step
 * and the view's size. Each result goes to the editor view in a DetachBlurAction. When the
 * lifecycle owner is created, it runs the face-blur preparation on the IO dispatcher and then
 * renders once. applyEdit first needs a blur step with a blur value in the history.
 */
package blur

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cache.BitmapCacheManager
import app.photoeditor.view.EditorBaseView
import bitmaps.BitmapCopier
import editor.action.DetachAction.DetachBlurAction
import editor.step.BlurData
import editor.step.EditHistory
import imaging.BlurHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlurManager(
    private val editStepManager: EditHistory,
    private val photoEditorView: EditorBaseView,
    private val bitmapCacheManager: BitmapCacheManager,
    private val sourceBitmap: Bitmap?
) {
    init {
        (photoEditorView.context as? LifecycleOwner)?.lifecycleScope?.launchWhenCreated {
            prepareBitmap()
            renderBitmap()
        }
    }

    suspend fun applyEdit(): Boolean {
        var blurData: BlurData? = null

        blurData = editStepManager.findBlurStep()

        // With no blur step, or one without a blur, it runs ViewCallback on the main thread and
        // stops before rendering.
        if (blurData == null || blurData.blur == null) {
            withContext(Dispatchers.Main) {
                ViewCallback(this@BlurManager, true).render()
            }
            return false
        }

        val editBitmap = renderBitmap()

        photoEditorView.prepareLookup(DetachBlurAction(editBitmap))
        return false
    }

    suspend fun cancelEdit() {
        val bitmap = renderBitmap()
        photoEditorView.prepareLookup(DetachBlurAction(bitmap))
    }

    /**
     * Returns null when there is no sourceBitmap. The view's width and height are read at call
     * time, so they are zero before layout.
     */
    private suspend fun renderBitmap(): Bitmap? {
        val step = editStepManager.currentStep()

        sourceBitmap?.let { source ->
            return BlurHelper.processBitmap(source, photoEditorView.context, step, editStepManager, photoEditorView.width, photoEditorView.height, false, false, false)
        }
        return null
    }

    private suspend fun prepareBitmap(): Bitmap? {
        return withContext(Dispatchers.IO) {
            EnhanceSelectViewModel(this@BlurManager).faceBlurBitmap()
        }
    }

    private suspend fun getBlurBitmap(): Bitmap? {
        val bitmap = prepareBitmap() ?: return null
        // Hands back a copy made by BitmapCopier, not the prepared bitmap itself.
        return BitmapCopier.copy(bitmap)
    }

}
