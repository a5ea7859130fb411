/*
 * Turns the raw reply of a form request into the result of a suspended coroutine. A reply with
 * code 200 and a non-empty data.uuid resumes it with that uuid. Every other outcome resumes it
 * with a LoadException whose number tells the cases apart, with the raw reply or the thrown error
 * as its cause.
 */
package app.net2

import ai.photo.enhancer.photoclear.SharedInstance
import app.enhancer.net.DataCallback
import app.util.resumeIfActive
import app.util.resumeWithExceptionIfActive
import editor.error.LoadException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

// ---------------------------------------------------------------------------
// JSON response 回调
// ---------------------------------------------------------------------------
class ResponseCallback(val continuation: CancellableContinuation<String>) :
    DataCallback {
    override fun onSuccess(jsonString: String) {
        // runCatching catches anything thrown while parsing, such as malformed JSON or a missing
        // "code", and sends it to the 210 branch below instead of out of onSuccess.
        kotlin.runCatching {
            SharedInstance.instance
            val json = JSONObject(jsonString)
            val code = json.getInt("code")
            when (code) {
                200 -> {
                    // A missing "data" object throws and becomes 210; a missing uuid yields "" and
                    // becomes 213.
                    val uuid = json.getJSONObject("data").optString("uuid", "")
                    if (uuid.isNotEmpty()) {
                        continuation.resumeIfActive(uuid)
                    } else {
                        continuation.resumeWithExceptionIfActive(
                            LoadException(
                                213,
                                RuntimeException("empty processId: $jsonString")
                            )
                        )
                    }
                }

                // Known server codes each get their own number: 1012 gives 214, 1013 gives 216,
                // 500 gives 215 and 4001 gives 217. For example, {"code":500} resumes with
                // LoadException(215), and unlisted codes fall to 213.
                1012 -> continuation.resumeWithExceptionIfActive(
                    LoadException(
                        214,
                        RuntimeException(jsonString)
                    )
                )

                1013 -> continuation.resumeWithExceptionIfActive(
                    LoadException(
                        216,
                        RuntimeException(jsonString)
                    )
                )

                500 -> continuation.resumeWithExceptionIfActive(
                    LoadException(
                        215,
                        RuntimeException(jsonString)
                    )
                )

                4001 -> continuation.resumeWithExceptionIfActive(
                    LoadException(
                        217,
                        RuntimeException(jsonString)
                    )
                )

                else -> continuation.resumeWithExceptionIfActive(
                    LoadException(
                        213,
                        RuntimeException(jsonString)
                    )
                )
            }
        }.exceptionOrNull()?.let {
            // Reached only when the block above threw.
            continuation.resumeWithExceptionIfActive(LoadException(210, it))
        }
    }

    override fun onFailure(e: Exception) {
        // For a transport failure, the exception is kept as the cause under number 211.
        continuation.resumeWithExceptionIfActive(LoadException(211, e))
    }
}
