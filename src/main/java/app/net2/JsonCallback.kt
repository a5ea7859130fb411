/*
 * Bridges a DataCallback reply into a suspended call. It resumes with a (code, data, msg) triple,
 * or with an exception.
 */
package app.net2

import app.enhancer.net.DataCallback
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import app.util.CoroutineUtils

class JsonCallback(
    private val continuation: CancellableContinuation<Triple<Int, String, String>>
) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        try {
            val root = JSONObject(jsonString)

            // 确保 code 字段存在
            if (root.has("code")) {
                val code = root.getInt("code")
                val data = root.optString("data", "") // 使用 optString 避免字段缺失异常
                // msg 不是必须的，用 optString
                val msg = if (root.has("msg")) root.optString("msg", "") else ""

                // Every code resumes normally, not just 200; the caller decides success from code.
                // A data field holding an object arrives as its JSON text.
                CoroutineUtils.resumeIfActive(continuation, Triple(code, data, msg))
            } else {
                CoroutineUtils.resumeWithException(continuation, Exception("Response JSON does not contain code key"))
            }
        } catch (t: Throwable) {
            CoroutineUtils.resumeWithException(continuation, t)
        }
    }

    /**
     * Transport failures pass through unwrapped, so AiApiRequest.post reports their message with
     * code -1.
     */
    override fun onFailure(e: Exception) {
        CoroutineUtils.resumeWithException(continuation, e)
    }
}
