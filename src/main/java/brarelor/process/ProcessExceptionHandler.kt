/*
 * Logs any uncaught coroutine exception, then launches on the main dispatcher in the processor's
 * scope to run the processor's error handling.
 */
package brarelor.process

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import log.LogUtil

class ProcessExceptionHandler(
    private val processor: BrareLorProcessor
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        LogUtil.logError("aetpother", exception)


        // Handling moves to Main because handleException may be called on whichever thread failed.
        processor.scope.launch(Dispatchers.Main) {
            ErrorHandlerSuspendLambda(processor, exception).invoke()
        }

    }
}
