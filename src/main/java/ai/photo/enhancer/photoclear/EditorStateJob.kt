package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import kotlinx.coroutines.CoroutineScope

/** Follows the editor's history: the step undo/redo buttons are enabled while there is a step to undo/redo. */
class EditorStateJob(private val activity: ResultEditActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.editor.undoRedoState.collect {
            activity.stepUndoButton?.isEnabled = it.canUndo
            activity.stepRedoButton?.isEnabled = it.canRedo
        }
    }
}
