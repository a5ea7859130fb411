package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType
import kotlinx.coroutines.CoroutineScope

/** While a tool is open its undo button follows the history: enabled once the tool changed something. */
class ProgressObserveJob(private val activity: ResultEditActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.editor.undoRedoState.collect {
            val mode = activity.editor.currentType
            if (mode != StepType.NONE) activity.setUndoEnabled(it.canUndo, mode == StepType.ADJUST)
        }
    }
}
