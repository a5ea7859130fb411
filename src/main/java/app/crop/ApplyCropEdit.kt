package app.crop

import android.graphics.Rect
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

internal suspend fun CropSession.applyCropEdit(): Boolean {
    val pendingCropFilter = photoEditorView.currentCropFilter
    if (pendingCropFilter != null && pendingCropFilter.croppedBitmap == null) {
        // Waiting for crop
        return false
    }
    var newCropFilter: CropData? = pendingCropFilter?.isCropFilter
    if (newCropFilter == null) {
        newCropFilter = CropData()
    } else {
        Log.d("", "newCropFilter: $newCropFilter")
        val cropStep = CropStep().apply {
            val rect = Rect(
                newCropFilter.left.toInt(),
                newCropFilter.top.toInt(),
                newCropFilter.width.toInt() + newCropFilter.left.toInt(),
                newCropFilter.height.toInt() + newCropFilter.top.toInt(),
            )
            left = newCropFilter.left
            top = newCropFilter.top
            width = newCropFilter.width
            height = newCropFilter.height
            originalHeight = newCropFilter.originalHeight
            originalRotation = newCropFilter.originalRotation
            originalWidth = newCropFilter.originalWidth
            matrix = newCropFilter.matrixBeforeCrop.copyMatrix()
            rotation = newCropFilter.rotation
            mirror = newCropFilter.mirror
            aspect = newCropFilter.aspect
            ratio = newCropFilter.ratio
        }
        newCropFilter.steps.clear()
        newCropFilter.steps.add(cropStep)
    }

    cropFilter = newCropFilter
    Log.d("", "cropFilter to save: $newCropFilter")
    val cropFilter = cropFilter
    if (cropFilter != null && cropFilter.isCropFilter) {
        val cropRes = CloneableMask(cropFilter)
        val operation = EditOperation.CropOperation(
            editType = StepType.CROP,
            cropOperation = cropRes
        )
        val stepIndex = editStepManager.applyOperation(operation)
        val cropBitmap = pendingCropFilter?.croppedBitmap
        if (cropBitmap == null) return false

        bitmapCacheManager.put(
            step = stepIndex,
            bitmap = cropBitmap
        )
        withContext(Dispatchers.Main) {
            photoEditorView.prepareLookup(DetachAction.DetachCropAction(cropBitmap))
        }
    } else {
        val cropBitmap = pendingCropFilter?.croppedBitmap
        if (cropBitmap == null) return false

        withContext(Dispatchers.Main) {
            photoEditorView.prepareLookup(DetachAction.DetachCropAction(cropBitmap))
        }
    }
    return true
}
