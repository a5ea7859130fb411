package app.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException as resumeWithThrowable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resume helpers that ignore a continuation that is no longer waiting, and main-thread switches. */
object CoroutineUtils {
    private fun isWaiting(continuation: Continuation<*>): Boolean =
        (continuation as? CancellableContinuation<*>)?.isActive ?: true

    @JvmStatic
    fun <T> resumeIfActive(continuation: Continuation<T>, value: T) {
        if (isWaiting(continuation)) {
            try {
                continuation.resume(value)
            } catch (e: IllegalStateException) {
                // already resumed
            }
        }
    }

    @JvmStatic
    fun <T> resumeWithException(continuation: Continuation<T>, exception: Throwable) {
        if (isWaiting(continuation)) {
            try {
                continuation.resumeWithThrowable(exception)
            } catch (e: IllegalStateException) {
                // already resumed
            }
        }
    }

    @JvmStatic
    fun <T> resumeIfNotCompleted(deferred: CompletableDeferred<T>, value: T) {
        if (!deferred.isCompleted) deferred.complete(value)
    }

    suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

    suspend fun <T> runOnMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
}

fun <T> Continuation<T>.resumeIfActive(value: T) = CoroutineUtils.resumeIfActive(this, value)

fun <T> Continuation<T>.safeResume(value: T) = CoroutineUtils.resumeIfActive(this, value)

fun <T> Continuation<T>.resumeSafely(value: T) = CoroutineUtils.resumeIfActive(this, value)

fun <T> Continuation<T>.resumeWithException(exception: Throwable) = CoroutineUtils.resumeWithException(this, exception)

fun <T> Continuation<T>.resumeWithExceptionIfActive(exception: Throwable) = CoroutineUtils.resumeWithException(this, exception)
