package app.upload

import app.model.AiVideoProcessModel
import kotlinx.coroutines.CoroutineScope

/**
 * The job ended in the error status (6): every listener gets the failed model, with the flag
 * telling whether the failure was found while resuming locally stored data.
 */
class ProcessErrorNotifier(val model: AiVideoProcessModel, val isLocalProcess: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVideoProcessingHelper.listeners.forEach {
            it.onProcessResult(model.id, isLocalProcess, model)
        }
    }
}
