package app.util

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The coroutine helpers of this package under the name callers use: CoroutineUtils.f(x, ...). */
object CoroutineUtils {
    fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) =
        continuation.resumeIfActive(value)

    fun <T> resumeWithException(continuation: CancellableContinuation<T>, exception: Throwable) =
        continuation.resumeWithException(exception)

    fun <T> resumeIfNotCompleted(deferred: CompletableDeferred<T>, value: T) =
        deferred.resumeIfNotCompleted(value)

    /** Resumes a plain continuation once: a cancellable one only while it is still active. */
    fun <T> resumeIfActive(continuation: kotlin.coroutines.Continuation<T>, value: T) {
        if (continuation is CancellableContinuation<T>) continuation.resumeIfActive(value)
        else continuation.resumeWith(Result.success(value))
    }

    fun <T> resumeWithException(continuation: kotlin.coroutines.Continuation<T>, exception: Throwable) {
        if (continuation is CancellableContinuation<T>) continuation.resumeWithException(exception)
        else continuation.resumeWith(Result.failure(exception))
    }

    suspend fun <T> withMainContext(block: suspend () -> T): T = app.util.withMainContext(block)

    /** Runs [block] on the main thread and waits for it. */
    suspend fun <T> runOnMain(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }
}
