/*
 * Resumes the continuation with a BillingException of code 3021 on the first init failure. Later
 * calls are ignored through the completed flag, and a null message becomes empty.
 */
package billing

import app.iap2.BillingException
import billinglib.ErrorCallback
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class OnceFailureCallback(
    val completed: Ref.BooleanRef,
    val continuation: Continuation<Any?>
) : ErrorCallback {
    override fun onInitFailed(errorInfo: String?) {
        if (!completed.element) {
            completed.element = true
            continuation.resumeWith(
                Result.failure(
                    BillingException(3021, RuntimeException(errorInfo ?: ""))
                )
            )
        }
    }
}
