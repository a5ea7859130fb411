package app.editor.jobs

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The result screen's "recreate": runs the shown result's model again with the same inputs, prompt
 * and settings (BrareLorResultActivity.recreateResult), in the screen's lifecycle scope.
 */
class RecreateResultJob(
    private val activity: BrareLorResultActivity,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.recreateResult()
    }
}
