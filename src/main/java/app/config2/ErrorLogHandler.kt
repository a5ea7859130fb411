/*
 * Coroutine context element that sends each uncaught coroutine exception to LogUtil.
 */
package app.config2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import log.LogUtil

/** Coroutine exception handler that logs to LogUtil. */
class ErrorLogHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The context is ignored; only the throwable is logged, under a fixed tag.
        LogUtil.logError("fsph", exception)
    }
}
