package app.util

import kotlinx.coroutines.CancellableContinuation

/** Ends the coroutine with the exception, unless it was already resumed or cancelled. */
fun <T> CancellableContinuation<T>.resumeWithExceptionIfActive(exception: Throwable) {
    resumeIfActive(Result.failure(exception))
}
