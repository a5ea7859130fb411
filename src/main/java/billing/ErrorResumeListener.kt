/*
 * Turns an error callback into a failed coroutine resume. The first onError resumes with a
 * BillingException coded 3001 that wraps the message, with null treated as empty. The shared flag
 * makes later calls do nothing.
 */
package billing

import app.iap2.BillingException
import b8.ErrorCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

class ErrorResumeListener(
    val resumed: Ref.BooleanRef,
    val continuation: Continuation<Any?>
) : ErrorCallback {
    override fun onError(s: String?) {
        // the continuation may be resumed only once
        if (!resumed.element) {
            resumed.element = true
            continuation.resumeWithException(
                BillingException(
                    3001,
                    RuntimeException(s ?: "")
                )
            )
        }
    }
}
