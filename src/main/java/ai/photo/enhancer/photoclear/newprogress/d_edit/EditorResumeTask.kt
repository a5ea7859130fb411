/*
 * Runs as a coroutine task that tells the activity's photo editor to reapply its edits.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import kotlinx.coroutines.CoroutineScope

class EditorResumeTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.photoEditor.reapply()
    }
}
