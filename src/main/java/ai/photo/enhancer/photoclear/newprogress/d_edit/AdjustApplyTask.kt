package ai.photo.enhancer.photoclear.newprogress.d_edit

import editor.step.StepType as EditMode
import kotlinx.coroutines.CoroutineScope

class AdjustApplyTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Adjust is applied only while the session is in ADJUST mode; otherwise nothing happens.
        val editSession = activity.photoEditor.editorCore
        val adjustTool = activity.photoEditor
        // Only apply the adjustment while the session is in ADJUST mode
        if (editSession.mode == EditMode.ADJUST) {
            adjustTool.applyPending()
        }
    }
}
