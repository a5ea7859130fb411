/*
 * Publishes whether a current model exists: the shared hasCurrentData flag becomes true for a
 * model and false for null.
 */
package app.upload

import app.model.AiVideoProcessModel
import kotlinx.coroutines.CoroutineScope

class CurrentDataStateUpdater(val model: AiVideoProcessModel?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AiVideoProcessingHelper.hasCurrentData.value = model != null
    }
}
