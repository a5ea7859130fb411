/*
 * Returns the bitmap for an edit step, reusing the bitmap cached for that step when it is valid.
 * Otherwise it renders one from the editor's first bitmap with AdRequestHelper.processBitmap at
 * the view's size. TEXT and COMPOSE results are never cached. When evenDimensions is true, an
 * odd-sized result is returned as a copy grown by one pixel on each odd side.
 */
package editor.action

import android.graphics.Bitmap
import android.graphics.Paint
import androidx.core.graphics.applyCanvas
import app.ads.AdRequestHelper
import editor.step.EditStep
import editor.step.StepBitmap
import editor.step.StepType
import app.image2.BitmapUtils

internal suspend fun bitmapByStepLambda(editor: EditorCore, step: EditStep, forceUpdate: Boolean, evenDimensions: Boolean): Bitmap? {
    var bitmap: Bitmap? = editor.bitmapCache[step]
    if (!BitmapUtils.isValid(bitmap)) {
        val inputBitmap = editor.getFirstBitmap()
        // With no first bitmap there is nothing to render from, so the result stays null.
        bitmap = if (inputBitmap == null) null
        else {
            bitmap =
                AdRequestHelper.processBitmap(
                    inputBitmap,
                    editor.context(),
                    step,
                    editor.taskProcessor,
                    editor.view.width,
                    editor.view.height,
                    false,
                    forceUpdate,
                    false
                )
            if (bitmap != null && step.editType != StepType.TEXT && step.editType != StepType.COMPOSE) {
                editor.bitmapCache[step] = bitmap
            }
            bitmap
        }
    }
    // && binds tighter than ||, so this reads (neither TEXT nor COMPOSE) or forceUpdate; an
    // invalid bitmap sets currentStepBitmap to null.
    if (step.editType!= StepType.TEXT && step.editType != StepType.COMPOSE || forceUpdate){
        editor.currentStepBitmap = if(BitmapUtils.isValid(bitmap)) StepBitmap(step, bitmap!!) else null
    }
    // Pad odd width or height by one pixel
    if (evenDimensions) {
        // If the bitmap has no config, newBitmap is null and the !! below throws; the catch
        // absorbs that, and the unpadded bitmap is returned.
        try {
            bitmap?.let { bitmap ->
                if (bitmap.width % 2 != 0 || bitmap.height % 2 != 0) {
                    val newBitmap = bitmap.config?.let {
                        // For example, 101x200 becomes 102x200, and the original is drawn at the
                        // top-left, so the added column is never drawn to.
                        val newWidth = if (bitmap.width % 2 == 0) bitmap.width else bitmap.width + 1
                        val newHeight = if (bitmap.height % 2 == 0) bitmap.height else bitmap.height + 1
                        Bitmap.createBitmap(
                            newWidth, newHeight,
                            it
                        )
                    }
                    // This exits with the padded copy, while the cache and currentStepBitmap keep
                    // the unpadded bitmap.
                    return newBitmap!!.applyCanvas {
                        drawBitmap(bitmap, 0f, 0f, Paint())
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
    return bitmap
}
