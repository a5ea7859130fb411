package ai.photo.enhancer.photoclear

import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

internal class FirstScrollLambda(private val target: CancellableContinuation<Boolean>) {
    fun scrollDone() {
        // Resumes the waiting coroutine with true.
        target.resumeIfActive(true)
    }
}
