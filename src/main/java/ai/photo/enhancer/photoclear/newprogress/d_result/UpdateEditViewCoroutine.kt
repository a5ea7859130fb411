/*
 * A suspend block over a CoroutineScope that, when invoked, switches the given
 * ResultEditActivity's editor to the crop step type.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import editor.step.StepType
import kotlinx.coroutines.CoroutineScope

class UpdateEditViewCoroutine(private val activity: ResultEditActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val editor = activity.editor
        editor.setEditType(StepType.CROP, null)
    }
}
