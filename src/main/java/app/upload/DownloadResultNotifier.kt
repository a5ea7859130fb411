/*
 * Passes the model's result file path and id to each listener's onProgress, with false as the
 * final flag.
 */
package app.upload

import app.model.AiVideoProcessModel
import kotlinx.coroutines.CoroutineScope

class DownloadResultNotifier(val model: AiVideoProcessModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVideoProcessingHelper.listeners.forEach {
            it.onProgress(model.resultFilePath, model.id, false)
        }
    }
}
