/*
 * Reports a cancellation through the helper's notifyCancel with true.
 */
package app.upload

import kotlinx.coroutines.CoroutineScope

class RefreshProcessingSuspend : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVideoProcessingHelper.notifyCancel(true)
    }
}
