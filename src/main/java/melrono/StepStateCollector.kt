/*
 * Mirrors the editor's undo/redo state onto the crop screen's buttons and refreshes the UI after
 * each emission.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import contextutil.ColorUtils

object StepStateCollector {
    suspend fun collect(activity: PhotoCropActivity) {
        activity.photoEditor.undoRedoStateFlow.collect { state ->
            val activeColor = ColorUtils.getColor(activity, 2131100930)
            val disabledColor = ColorUtils.getColor(activity, 2131099963)
            activity.undoButton?.setColorFilter(if (state.canUndo) activeColor else disabledColor)
            activity.redoButton?.setColorFilter(if (state.canRedo) activeColor else disabledColor)
            activity.undoButton?.isEnabled = state.canUndo
            activity.redoButton?.isEnabled = state.canRedo
            activity.updateUiState()
        }
    }
}
