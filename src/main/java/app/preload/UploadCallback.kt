/*
 * Turns a callback-style reply into the result of a cancellable coroutine, resuming only through
 * CoroutineUtils helpers. Failures are split by code: 213 for a non-200 reply, 210 for a body that
 * fails to parse, 211 for transport errors.
 */
package app.preload

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import app.request.StringDecoder
import editor.error.BlurException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

/** Resumes a video-fix request with the process id of a code-200 reply, else with the failure. */
class UploadCallback(private val continuation: CancellableContinuation<String>, private val actionName: String) : DataCallback {
    override fun onSuccess2(jsonString: String) {
        try {
            val obj = JSONObject(jsonString)
            if (obj.getInt(StringDecoder.decode("", "")) == 200) {
                val data = obj.getJSONObject(StringDecoder.decode("", ""))
                // optString gives an empty id when the field is missing, whereas a missing inner
                // object throws and ends as 210.
                CoroutineUtils.resumeIfActive(continuation, data.optString(StringDecoder.decode("", ""), ""))
            } else {
                // actionName prefixes the raw reply so the error names the request that failed.
                CoroutineUtils.resumeWithException(continuation, BlurException(213, RuntimeException("$actionName: $jsonString")))
            }
        } catch (err: Throwable) {
            CoroutineUtils.resumeWithException(continuation, BlurException(210, err))
        }
    }

    override fun onFailure(e: Exception) {
        CoroutineUtils.resumeWithException(continuation, BlurException(211, e))
    }
}
