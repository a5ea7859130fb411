/*
 * Bridges a purchase-query callback to a suspended coroutine and resumes it at most once. A
 * successful query resumes with the list, an init failure with code 3011 and a query failure with
 * code 3012. The shared completed flag drops every later call, because resuming a continuation
 * twice throws IllegalStateException.
 */
package billing

import app.iap2.BillingException
import billinglib.QueryCallback
import com.android.billingclient.api.Purchase
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class OnceBillingCallback(
    val completed: Ref.BooleanRef,
    val continuation: Continuation<List<Purchase>>
) : QueryCallback {
    override fun onQueryFailed(errorInfo: String?) {
        if (!completed.element) {
            completed.element = true
            // A null error message becomes an empty string in the wrapped RuntimeException.
            continuation.resumeWith(
                Result.failure(
                    BillingException(3012, RuntimeException(errorInfo ?: ""))
                )
            )
        }
    }

    override fun onQuerySuccess(purchases: ArrayList<Purchase>) {
        if (!completed.element) {
            completed.element = true
            continuation.resumeWith(Result.success(purchases))
        }
    }

    override fun onInitFailed(errorInfo: String?) {
        if (!completed.element) {
            completed.element = true
            continuation.resumeWith(
                Result.failure(
                    BillingException(3011, RuntimeException(errorInfo ?: ""))
                )
            )
        }
    }
}
