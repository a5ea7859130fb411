/*
 * Bridges a DataCallback to a suspended coroutine: a successful JSON string resumes it with a
 * (code, data) pair, while a missing code key, any parse error or a failure resumes it with a
 * wrapping exception.
 */
package app.enhancer.net

import app.util.resumeIfActive
import app.util.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class JsonResponseCallback constructor(private val continuation: CancellableContinuation<Pair<Int, String>>) : DataCallback {
    override fun onSuccess(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            if (jsonObject.has("code")) {
                val code = jsonObject.getInt("code")
                // A missing data key gives an empty string, so {"code":0} resumes with (0, "").
                val data = jsonObject.optString("data", "")
                continuation.resumeIfActive(Pair(code, data))
            } else {
                continuation.resumeWithException(Combiner.DownloadResult(Exception("Response JSON does not contain code key")))
            }
        } catch (e: Throwable) {
            continuation.resumeWithException(Combiner.DownloadResult(e))
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(Combiner.DownloadError(e))
    }
}
