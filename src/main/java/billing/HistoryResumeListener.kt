/*
 * Fails a suspended purchase-history query with BillingException code 3042, resuming the
 * continuation at most once.
 */
package billing

import app.iap2.BillingException
import b8.ErrorCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/** Resumes a purchase-history query once; a failure resumes with code 3042. */
class HistoryResumeListener(
    val resumed: Ref.BooleanRef,
    val continuation: Continuation<Any?>
) : ErrorCallback {
    override fun onError(s: String?) {
        // Resuming a continuation twice throws IllegalStateException, so the shared flag gates
        // this resume.
        if (!resumed.element) {
            resumed.element = true
            continuation.resumeWithException(BillingException(3042, RuntimeException(s ?: "")))
        }
    }
}
