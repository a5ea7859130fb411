package beautify2

import callback.EnhancerCallback
import kotlinx.coroutines.CoroutineScope
import app.model.EnhanceTask

/** Passes the finished task to the callback. */
class ExampleResultReport(
    private val callback: EnhancerCallback,
    private val task: EnhanceTask,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.onResult(task)
    }
}
