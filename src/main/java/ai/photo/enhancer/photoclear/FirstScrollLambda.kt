package ai.photo.enhancer.photoclear

import app.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

internal class FirstScrollLambda(private val target: CancellableContinuation<Boolean>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form CancelDialogCallback launches in the home's lifecycle scope: the wait ends with true. */
    constructor(target: CancellableContinuation<Boolean>, completion: kotlin.coroutines.Continuation<*>?) : this(target)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = scrollDone()

    fun scrollDone() {
        // Resumes the waiting coroutine with true.
        target.resumeIfActive(true)
    }
}
