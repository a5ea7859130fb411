/*
 * Maps a task-result reply onto a RemoteResult? continuation. Codes 1 and -1 resume with an empty
 * RemoteResult. Code 200 resumes with the first result entry. Every other code, and any parse
 * failure, fails with a LoadException whose own code depends on the reply code. For non-200 codes
 * the raw reply text is kept as the cause message.
 */
package app.net2

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import editor.error.LoadException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import ai.photo.enhancer.photoclear.SharedInstance

class TaskResultCallback(
    private val continuation: CancellableContinuation<RemoteResult?>
) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        try {
            SharedInstance.getInstance()
            val obj = JSONObject(jsonString)
            val code = obj.getInt("code")

            when (code) {
                // Codes 1 and -1 are not errors here. They resume with duration 0 and empty URLs,
                // and the reply code is kept in the result.
                1, -1 -> {
                    val remote = RemoteResult(code, 0, "", "")
                    CoroutineUtils.resumeIfActive(continuation, remote)
                }
                200 -> {
                    val data = obj.getJSONObject("data")
                    val result = data.getJSONArray("result")
                    if (result.length() > 0) {
                        val first = result.getJSONObject(0)
                        // getString throws when url or s3_url is missing, and the catch turns that
                        // into LoadException 220. Only duration has a default, 0.
                        val picUrl = first.getString("url")
                        val s3Url = first.getString("s3_url")
                        val duration = first.optInt("duration", 0)
                        val remote = RemoteResult(code, duration, picUrl, s3Url)
                        CoroutineUtils.resumeIfActive(continuation, remote)
                    } else {
                        // An empty result array reuses 223, the same code given to unlisted reply
                        // codes.
                        CoroutineUtils.resumeWithException(
                            continuation,
                            LoadException(223, RuntimeException("empty result: $jsonString"))
                        )
                    }
                }
                4001 -> CoroutineUtils.resumeWithException(
                    continuation,
                    LoadException(235, RuntimeException(jsonString))
                )
                500 -> CoroutineUtils.resumeWithException(
                    continuation,
                    LoadException(233, RuntimeException(jsonString))
                )
                1013 -> CoroutineUtils.resumeWithException(
                    continuation,
                    LoadException(234, RuntimeException(jsonString))
                )
                1012 -> CoroutineUtils.resumeWithException(
                    continuation,
                    LoadException(228, RuntimeException(jsonString))
                )
                else -> CoroutineUtils.resumeWithException(
                    continuation,
                    LoadException(223, RuntimeException(jsonString))
                )
            }

        } catch (t: Throwable) {
            CoroutineUtils.resumeWithException(continuation, LoadException(220,t))
        }
    }

    /**
     * Transport failures get 221, separate from 220 for unreadable replies.
     */
    override fun onFailure(e: Exception) {
        CoroutineUtils.resumeWithException(continuation, LoadException(221,e))
    }
}
