/*
 * Finalizes a rotate crop from the view's border filter by replacing the filter's steps with one
 * step built from its crop offsets, matrix and flips, then storing it on the context. When the
 * geometry changed, it also records a history step and caches the bitmap. Returns false when the
 * border filter or cropped bitmap is missing, and true once the bitmap is passed to the view.
 */
package app.crop

import android.util.Log
import app.crop.animation.copyMatrix
import app.crop.gesture.CropData
import app.crop.gesture.CropStep
import editor.action.DetachAction
import editor.action.EditOperation
import editor.step.CloneableMask
import editor.step.StepType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyEdit(context: RotateEditContext): Boolean {
    val cropResult = context.photoEditorView.borderFilter ?: return false
    val newCropFilter: CropData = cropResult.isCropFilter
    Log.d("xxq", "newCropFilter: $newCropFilter")

    // Copy of the previous step's crop data; not used further
    val oldStepData = context.editStepManager.currentStep().getSnapshot()?.mask?.clone()
        ?: CropData()


    val newStep = CropStep().apply {
        cropLeft = newCropFilter.cropLeft
        cropTop = newCropFilter.cropTop
        matrixValues = copyMatrix(newCropFilter.matrixBeforeCrop)
        flipX = newCropFilter.flipX
        flipY = newCropFilter.flipY
    }

    newCropFilter.steps.clear()
    newCropFilter.steps.add(newStep)
    context.cropFilter = newCropFilter

    // && binds tighter than ||, so a rotation counts only when it is not a multiple of 360: 90
    // reloads, while 360 gives 360 % 360 = 0 and does not; any straighten angle or mirror flag
    // also reloads.
    val shouldReloadBitmap = newCropFilter.rotation != 0f && newCropFilter.rotation % 360f != 0f ||
                    newCropFilter.straightenAngle != 0f ||
                    newCropFilter.mirrorHorizontal ||
                    newCropFilter.mirrorVertical
    val bitmap = cropResult.croppedBitmap
    if (shouldReloadBitmap) {
        Log.d("xxq", "cropFilter to save: ${context.cropFilter}")
        val currentMask = CloneableMask(context.cropFilter)
        val op = EditOperation.CropOperation(StepType.ROTATE, currentMask)
        // The value returned here is passed together with the bitmap to the cache below.
        val stepApplyEdit = context.editStepManager.applyOperation(op)
        if (bitmap == null) {
            return false
        }
        context.bitmapCacheManager.cache(stepApplyEdit, bitmap)
        withContext(Dispatchers.Main) {
            context.photoEditorView.prepareLookup(DetachAction.DetachCropAction(bitmap))
        }
    } else {
        if (bitmap == null) {
            return false
        }
        withContext(Dispatchers.Main) {
            context.photoEditorView.prepareLookup(DetachAction.DetachCropAction(bitmap))
        }
    }
    return true
}
