/*
 * Runs as a coroutine task that asks the activity's editor session to load, and does nothing more.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import kotlinx.coroutines.CoroutineScope

class EditorInitTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val editSession = activity.photoEditor.editorCore
        editSession.load()
    }
}
