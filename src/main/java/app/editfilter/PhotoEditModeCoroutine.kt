/*
 * Switches the photo editor to a step type and treats any crop-related step as plain CROP. For
 * crop steps it also turns the grid on, then prepares and refreshes the crop view. Afterwards it
 * applies the optional crop flag to the editor view when one is found, and finally calls onDone.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editor.step.StepType

class PhotoEditModeCoroutine(
    val activity: PhotoEditActivity,
    val toggle: StepType,
    val mode: Boolean?,
    val onDone: (() -> Unit)?
) {
    suspend fun run() {
        val targetType = if (toggle.belongsToCrop()) StepType.CROP else toggle
        activity.photoEditor.setEditType(targetType, null)
        if (toggle.belongsToCrop()) {
            activity.photoEditor.editorCore.cropView.setShowGrid(true)
            activity.photoEditor.editorCore.prepareCrop()
            activity.photoEditor.editorCore.refreshCrop()
        }
        if (mode != null) {
            mode.let {
                activity.findEditorView()?.setIsCrop(it)
            }
        }
        onDone?.invoke()
    }
}
