/*
 * Resumes the held continuation with Unit when invoked, unless it is no longer active.
 */
package beautify.renderer

import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

class ResumeAction(val continuation: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() {
        continuation.resumeIfActive(Unit)
    }
}
