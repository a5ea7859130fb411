/*
 * Coroutine exception handler that logs an uncaught failure and its stack trace. Then, on the main
 * thread, it passes the failure to the loader's error handling only when the failing coroutine
 * carries the loader's current request id.
 */
package media.loader

import android.os.Parcelable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import log.LogUtil
import app.request.StringDecoder

class RestoreExceptionHandler(
    private val processor: MediaLoader<Parcelable, Any>
) : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtil.logError(StringDecoder.decode("D3MgcBh0MGVy", "fbjTwXZ7"), exception)
        exception.printStackTrace()

        processor.lifecycleScope.launch(Dispatchers.Main) {
            // Only errors that belong to the current request are handled
            val currentRequestId = processor.requestCount
            // A context with no request id element, or with an id from an older request, yields
            // null. Such stale failures are only logged.
            val requestId = context[MediaLoader.RequestIdElement.Key]?.id?.takeIf { it == currentRequestId }
            requestId?.let {
                processor.handleError(exception)
            }
        }
    }
}
