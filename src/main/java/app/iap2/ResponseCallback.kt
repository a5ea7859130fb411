package app.iap2

import app.enhancer.net.DataCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the waiting verification request with the server's raw reply, or null when it failed. */
class ResponseCallback(private val continuation: Continuation<String?>) : DataCallback {
    override fun onSuccess2(data: String) = continuation.resume(data)

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        continuation.resume(null)
    }
}
