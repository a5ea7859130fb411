/*
 * Asks the edit session's process task to update its none state; if there is no process task,
 * nothing happens.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import kotlinx.coroutines.CoroutineScope

class NoneStateUpdateTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val editSession = activity.photoEditor.editSession
        editSession.processTask?.updateNoneState()
    }
}
