package beautify2

import callback.EnhancerCallback
import kotlinx.coroutines.CoroutineScope

/** Reports an exception to the callback with error code 430. */
class ExampleExceptionReport(
    private val callback: EnhancerCallback,
    private val exception: Throwable,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.onError(430, exception)
    }
}
