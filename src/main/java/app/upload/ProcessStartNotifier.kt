/*
 * Forwards the model's id and the isTimeUpdate flag to each listener's onTimeUpdate.
 */
package app.upload

import app.model.AiVideoProcessModel
import kotlinx.coroutines.CoroutineScope

class ProcessStartNotifier(val model: AiVideoProcessModel, val isTimeUpdate: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVideoProcessingHelper.listeners.forEach {
            it.onTimeUpdate(model.id, isTimeUpdate)
        }
    }
}
