/*
 * Runs as a coroutine task that restores the editor session's last state, with no mode check
 * first.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import kotlinx.coroutines.CoroutineScope

class EditorRestoreTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val editSession = activity.photoEditor.editorCore
        editSession.restoreLastState()
    }
}
