/*
 * Bridges a callback-style reply to a suspended request: the body is parsed as JSON, and a status
 * of 200 resumes with a string read from an inner object.
 */
package app.preload

import app.enhancer.net.DataCallback
import app.request.StringDecoder
import editor.error.EncodeException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

/** Resumes the avatar request with the id from a code-200 response, else with the failure. */
class AvatarUploadCallback(private val continuation: Continuation<String>) : DataCallback {

    override fun onSuccess2(data: String) {
        // Any throw while parsing, such as a missing field, resumes with code 210 instead of
        // escaping the callback.
        try {
            val json = JSONObject(data)
            if (json.getInt(StringDecoder.decode("", "")) == 200) {
                continuation.resume(json.getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", "")))
            } else {
                continuation.resumeWithException(EncodeException(213, RuntimeException(data)))
            }
        } catch (e: Throwable) {
            continuation.resumeWithException(EncodeException(210, e))
        }
    }

    override fun onFailure(e: Exception) {
        // Transport failures use 211, apart from 213 for a non-200 reply and 210 for a body that
        // fails to parse.
        continuation.resumeWithException(EncodeException(211, e))
    }
}
