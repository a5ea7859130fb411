/*
 * Acts as the coroutine exception handler for a filter result processor. It logs and prints each
 * uncaught exception, then, on the main thread, forwards it to onLoadFailure only when the failing
 * coroutine's context id matches the processor's latest task id.
 */
package app.enhance.processor

import log.LogUtil
import app.request.StringDecoder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProcessorExceptionHandler(
    private val processor: FilterResultProcessor<*, *>
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtil.logError(StringDecoder.decode("NnMycB50G2Vy", "Av4ca87Z"), exception)
        exception.printStackTrace()
        val selfProcessor = processor
        // The id check runs inside the launched coroutine, so it reads lastTaskId as it stands
        // when that coroutine runs, not when the exception arrived.
        selfProcessor.lifecycle.launch(Dispatchers.Main) {
            val currentId = selfProcessor.lastTaskId
            val currentCoroutineContext = context[FilterResultProcessor.ContextId.Key]
            // Only failures of the job tagged with the current request id are reported
            if (currentCoroutineContext?.id == currentId) {
                selfProcessor.onLoadFailure(exception)
            }
        }
    }
}
