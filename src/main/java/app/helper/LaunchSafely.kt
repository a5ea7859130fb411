package app.helper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import log.LogUtil

/**
 * Launches [block] in this scope; a failure inside it is logged instead of reaching the scope's
 * handler, so a home dialog step can never crash the screen. Cancellation passes through.
 */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        LogUtil.logError("hsdls", t)
    }
}
