/*
 * Suspends a producer until its channel closes. block runs after a normal close and also when the
 * wait is cancelled or fails, in which case the exception is rethrown.
 */
package channel

import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The producer coroutine is itself the scope, so its Job must be this same object.
    if (coroutineContext[Job] !== this) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } catch (e: Throwable) {
        block()
        throw e
    }
    block()
}
