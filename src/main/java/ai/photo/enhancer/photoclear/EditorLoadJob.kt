/*
 * A suspend function object for a coroutine launch; it suspends until the editor's load returns.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import kotlinx.coroutines.CoroutineScope

/** Loads the result picture into the editor. */
class EditorLoadJob(private val activity: ResultEditActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.editor.load()
    }
}
