package callback

import app.enhancer.net.DataCallback
import app.multimodel.Marker
import app.multimodel.ProcessorResult
import app.util.resumeIfActive
import app.util.resumeWithException
import editor.error.BlurException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

/**
 * Reads the server's answer to one poll of multi task [postId], with the codes the single-task
 * poll (TaskResultCallback) uses: 1 and -1 mean still running (no items, so the loop polls again),
 * 200 brings the result items; the other codes fail the poll.
 */
class ResponseCallback(
    private val continuation: CancellableContinuation<ProcessorResult>,
    private val postId: String
) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        try {
            val obj = JSONObject(jsonString)
            val code = obj.getInt("code")
            when (code) {
                1, -1 -> continuation.resumeIfActive(ProcessorResult(code, emptyList()))
                200 -> {
                    val result = obj.getJSONObject("data").getJSONArray("result")
                    val items = ArrayList<Marker>()
                    for (i in 0 until result.length()) {
                        val item = result.getJSONObject(i)
                        items.add(Marker(item.getString("url"), item.getString("s3_url")))
                    }
                    if (items.isEmpty()) {
                        // A finished task without results is reported against the request (223).
                        continuation.resumeWithException(BlurException(223, RuntimeException("empty result $postId: $jsonString")))
                    } else {
                        continuation.resumeIfActive(ProcessorResult(code, items))
                    }
                }
                4001 -> continuation.resumeWithException(BlurException(235, RuntimeException(jsonString)))
                500 -> continuation.resumeWithException(BlurException(233, RuntimeException(jsonString)))
                1013 -> continuation.resumeWithException(BlurException(234, RuntimeException(jsonString)))
                1012 -> continuation.resumeWithException(BlurException(228, RuntimeException(jsonString)))
                else -> continuation.resumeWithException(BlurException(223, RuntimeException(jsonString)))
            }
        } catch (t: Throwable) {
            // Parse failures, a missing "code", "data" or result field among them.
            continuation.resumeWithException(BlurException(220, t))
        }
    }

    override fun onFailure(e: Exception) {
        // Transport failures.
        continuation.resumeWithException(BlurException(221, e))
    }
}
