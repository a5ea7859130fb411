/*
 * Collects the editor core's undo/redo state flow and mirrors each emission onto the editor
 * screen. Undo availability drives the top badge, the left icon and the confirm view, and redo
 * availability drives the bottom badge.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editor.step.UndoRedoState
import kotlinx.coroutines.flow.FlowCollector

object ObserveStepStateAction {

    class StepStateCollector(
        val activity: PhotoEditActivity,
    ) : FlowCollector<UndoRedoState> {
        override suspend fun emit(value: UndoRedoState) {
            val state = value
            val hasUndo = state.canUndo
            val hasRedo = state.canRedo
            activity.topBadgeView.value?.let { PhotoEditActivity.applyVisibility(it, hasUndo) }
            activity.bottomBadgeView.value?.let { PhotoEditActivity.applyVisibility(it, hasRedo) }
            activity.leftIconView.value?.let { PhotoEditActivity.applyVisibility(it, hasUndo) }
            // The confirm view is left unchanged only when there is no undo and the screen is
            // read-only.
            if (hasUndo || !activity.isReadOnly) {
                activity.confirmView?.isEnabled = hasUndo
            }
        }
    }

    suspend fun observeStepState(activity: PhotoEditActivity) {
        // collect suspends the caller for as long as the flow keeps emitting.
        activity.photoEditor.editorCore.undoRedoStateFlow().collect(StepStateCollector(activity))
    }
}
