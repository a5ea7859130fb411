package app.coroutines

import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

/** Resumes with value unless the continuation already ended, so a second call does nothing. */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) = resumeIfActive(value)
