/*
 * Final success step: it passes the finished EnhanceTask to the callback's onResult and does
 * nothing else.
 */
package beautify2

import app.model.EnhanceTask
import callback.EnhancerCallback
import kotlinx.coroutines.CoroutineScope

class ProcessTripleEnhancerStep6(
    val callback: EnhancerCallback,
    val task: EnhanceTask
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.onResult(task)
    }
}
