/*
 * Runnable that resumes the wrapped cancellable continuation with a fresh placeholder object.
 */
package app.render

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnPostRunnable(private val continuation: CancellableContinuation<Any>) : Runnable {
    override fun run() {
        continuation.resume(Any())
    }
}
