package app.enhancer.net

import okhttp3.Call

// Cancels the HTTP call unless it has already been canceled.
class CancelOnFailure(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Skips the cancel when the call is already canceled.
        if (!call.isCanceled()) {
            call.cancel();
        }
    }
}
