/*
 * Returns the editor to the tool menu in a fixed order: clear the edit type, run the restore task,
 * hide the panel of the previous type, then set the toolbar for NONE.
 */
package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.EditorRestoreTask
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editor.step.StepType
import kotlinx.coroutines.CoroutineScope

/** Back to the tool menu: the editor leaves [previousType] and that panel closes. */
class RestoreMenuJob(
    private val activity: PhotoEditActivity,
    private val previousType: StepType?,
    private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.photoEditor.setEditType(StepType.NONE, null)
        // This is called directly in this coroutine, so the panel is hidden only after the restore
        // task returns.
        EditorRestoreTask(activity)(scope)
        activity.hidePanelFor(previousType)
        activity.updateToolbarVisibility(StepType.NONE)
    }
}
