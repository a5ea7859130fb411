/*
 * Reports any throwable to the callback's onError with the fixed code 430 and logs no event.
 */
package beautify2

import callback.EnhancerCallback
import kotlinx.coroutines.CoroutineScope

class ProcessTripleEnhancerStep8Error(
    val callback: EnhancerCallback,
    val e: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback.onError(430, e)
    }
}
