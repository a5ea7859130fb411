package resultc

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import app.ui.actions.CollectProcessingDataCoroutine
import kotlinx.coroutines.CoroutineScope

/** While the page is started: follows the finished processing tasks (CollectProcessingDataCoroutine). */
class ProcessStateCollector(private val activity: ResultCShowActivity, private val continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CollectProcessingDataCoroutine(activity, null).collect()
    }
}
