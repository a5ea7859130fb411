/*
 * Cancellation hook for a suspended HTTP wait: when the continuation ends up cancelled, it cancels
 * the in-flight OkHttp call.
 */
package app.config2

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

class CallCancelHandler(
    private val continuation: CancellableContinuation<Any?>,
    private val call: Call
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (this.continuation.isCancelled) {
            call.cancel()
        }
    }
}
