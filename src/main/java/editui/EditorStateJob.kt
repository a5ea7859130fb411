package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.editfilter.ObserveStepStateAction
import kotlinx.coroutines.CoroutineScope

/** Runs for the editor's life: keeps the undo/redo buttons in step with the edit history. */
class EditorStateJob(private val activity: PhotoEditActivity, private val continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ObserveStepStateAction.observeStepState(activity)
    }
}
