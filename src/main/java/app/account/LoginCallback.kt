package app.account

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import kotlin.coroutines.Continuation

/**
 * Holds one value for a caller: an ad unit id, or a continuation waiting for a request's response
 * text (resumed with the text, or with the failure).
 */
class LoginCallback(@JvmField val continuation: Any?) : DataCallback {
    val value: Any? get() = continuation
    val unitId: String? get() = continuation as? String

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess2(data: String) {
        (continuation as? Continuation<String?>)?.let { CoroutineUtils.resumeIfActive(it, data) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(e: Exception) {
        (continuation as? Continuation<String?>)?.let { CoroutineUtils.resumeWithException(it, e ?: Exception("request failed")) }
    }
}
