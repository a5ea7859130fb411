/*
 * A suspend function object that, run in a coroutine, closes any open tool by setting the result
 * editor's edit type to NONE.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType
import kotlinx.coroutines.CoroutineScope

/** Closes the editor's open tool. */
class ExitEditModeJob(private val activity: ResultEditActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.editor.setEditType(StepType.NONE, null)
    }
}
