/*
 * Asks the edit session's process task to refresh its none state; if there is no process task,
 * nothing happens.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import kotlinx.coroutines.CoroutineScope

class NoneStateRefreshTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val editSession = activity.photoEditor.editSession
        editSession.processTask?.refreshNoneState()
    }
}
