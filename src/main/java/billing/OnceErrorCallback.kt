/*
 * Resumes a waiting coroutine with a BillingException of code 3041 when initialization fails. The
 * completed flag limits this to once, and a null message becomes an empty one.
 */
package billing

import app.iap2.BillingException
import billinglib.ErrorCallback
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class OnceErrorCallback(
    val completed: Ref.BooleanRef,
    val continuation: Continuation<Any?>
) : ErrorCallback {
    override fun onInitFailed(errorInfo: String?) {
        if (!completed.element) {
            completed.element = true
            continuation.resumeWith(
                Result.failure(
                    BillingException(3041, RuntimeException(errorInfo ?: ""))
                )
            )
        }
    }
}
