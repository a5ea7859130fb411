/*
 * Callback that finishes a suspended coroutine. True resumes it with null only while it is still
 * active, and false hands Unit to resumeIfActive.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

import app.util.resumeIfActive

class ResultCancelAction(private val continuation: CancellableContinuation<Any?>) :
    Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        if (result) {
            if (continuation.isActive) {
                continuation.resume(null)
            }
        } else {
            continuation.resumeIfActive(Unit)
        }
    }
}
