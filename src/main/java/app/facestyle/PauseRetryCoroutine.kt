/*
 * Wraps a restart of `runLoop` as a suspend lambda for a coroutine builder. The restart uses
 * status 3 and no network or delay check, and the scope argument is ignored.
 */
package app.facestyle

import kotlinx.coroutines.CoroutineScope

internal class PauseRetryCoroutine(
    private val task: FaceStyleProcessingHelper.FaceStyleProcessData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FaceStyleProcessingHelper.runLoop(task.processId, 3, false)
    }
}
