/*
 * Finalizes a perspective crop by building crop data from the view's overlay filter and storing it
 * on the context. When a skew is set, it also records a history step and caches the bitmap. In
 * every case where a bitmap exists, it hands that cropped bitmap to the view on the main thread.
 * The result is true only when a cropped bitmap reached the view.
 */
package app.crop

import android.util.Log
import app.crop.gesture.CropData
import app.crop.gesture.CropStep
import editor.action.DetachAction
import editor.action.EditOperation
import editor.step.CloneableMask
import editor.step.StepType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyEdit(context: PerspectiveEditContext): Boolean {
    val cropResult = context.photoEditorView.overlayFilter
    // When the overlay filter is null, a fresh CropData is used, so the context still receives a
    // crop filter before any early return.
    val newCropFilter = cropResult?.isCropFilter ?: CropData()
    if (cropResult != null) {
        Log.d("xxq", "newCropFilter: $newCropFilter")
        // Copy of the previous step's crop data; not used further
        val oldStepData = context.editStepManager.currentStep().getSnapshot()?.mask?.clone() ?: CropData()

        val newStep = CropStep().apply {
            skewX = newCropFilter.skewX
            skewY = newCropFilter.skewY
            cropTop = newCropFilter.cropTop
            flipX = newCropFilter.flipX
            flipY = newCropFilter.flipY
        }
        // Clearing first leaves exactly one step, which holds this edit's skew, top crop and flip
        // values.
        newCropFilter.steps.clear()
        newCropFilter.steps.add(newStep)
    }
    context.cropFilter = newCropFilter

    // A history step is recorded only for a nonzero skew on either axis; for example, skewX 0 and
    // skewY 0.1 records one.
    val shouldReloadBitmap = newCropFilter.skewX != 0f || newCropFilter.skewY != 0f
    if (shouldReloadBitmap) {
        val currentMask = CloneableMask(context.cropFilter)
        val op = EditOperation.CropOperation(StepType.PERSPECTIVE, currentMask)
        val stepApplyEdit = context.editStepManager.applyOperation(op)
        if (cropResult == null) {
            return false
        }
        val bitmap = cropResult.croppedBitmap
        if (bitmap == null) {
            return false
        }
        context.bitmapCacheManager.cache(stepApplyEdit, bitmap)
        // Android views must be touched on the main thread, so the hand-off to the view switches
        // dispatcher.
        withContext(Dispatchers.Main) {
            context.photoEditorView.prepareLookup(DetachAction.DetachCropAction(bitmap))
        }
    } else {
        if (cropResult == null) {
            return false
        }
        val bitmap = cropResult.croppedBitmap
        if (bitmap == null) {
            return false
        }
        withContext(Dispatchers.Main) {
            context.photoEditorView.prepareLookup(DetachAction.DetachCropAction(bitmap))
        }
    }
    return true
}
