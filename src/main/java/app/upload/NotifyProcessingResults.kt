/*
 * Passes the model's result file path and id to each listener's onProgress, with true as the final
 * flag instead of false.
 */
package app.upload

import app.model.AiVideoProcessModel
import kotlinx.coroutines.CoroutineScope

class NotifyProcessingResults(val model: AiVideoProcessModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVideoProcessingHelper.listeners.forEach {
            it.onProgress(model.resultFilePath, model.id, true)
        }
    }
}
