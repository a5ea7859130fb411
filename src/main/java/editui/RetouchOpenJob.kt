/*
 * A coroutine body that sets the photo editor's edit type to RETOUCH, passing null as the second
 * argument.
 */
package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editor.step.StepType
import kotlinx.coroutines.CoroutineScope

/** Switches the editor into retouch. */
class RetouchOpenJob(private val activity: PhotoEditActivity, private val continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.photoEditor.setEditType(StepType.RETOUCH, null)
    }
}
