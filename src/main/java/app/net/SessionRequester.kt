/*
 * Fetches the state of a video-fix job from the server as one suspending call. fetchSession reads
 * a preload token, builds the common headers, puts the process id and a timestamp into a JSON
 * body, signs it, encrypts it into a header and posts it, then waits for SessionCallback. The
 * callback resumes the coroutine with a VideoFixSession on a code-200 reply. Otherwise it fails
 * with a BlurException whose code marks the case: 213 for another reply code, 210 for a reply that
 * cannot be parsed, 211 for a failed request.
 */
package app.net

import android.content.Context
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.request.StringDecoder
import app.util.CoroutineUtils
import editor.error.BlurException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger
import org.json.JSONObject
import preload.PreloadUrlProvider

/**
 * Asks the server for the state of a video-fix job by its process id. The answer's result id is
 * empty while the job still runs; once it is done the answer carries the result's signed URL.
 */
class SessionRequester {

    /** One answer of the query; [queryDuration] is the seconds the request took. */
    data class VideoFixSession(
        val resultId: String,
        val signUrl: String,
        val expireTime: Long,
        val queryDuration: Long
    )

    suspend fun fetchSession(context: Context, processId: String): VideoFixSession {
        /**
         * The token is read before suspending and is used only for the signature below.
         */
        val token = PreloadUrlProvider.getPreloadUrl()
        /**
         * The start time for queryDuration is taken before the request is built, so building time
         * counts too.
         */
        val start = System.currentTimeMillis()
        return suspendCancellableCoroutine { continuation ->
            val path = CipherStrings.pathPrefixSafe + StringDecoder.decode("", "")
            Logger.logBeta(path)
            val headers = HashMap<String, String>()
            HttpClient.addCommonHeaders(context, headers)

            val json = JSONObject()
            json.putOpt(StringDecoder.decode("", ""), processId)
            // The second field is the current time in whole seconds, e.g. 12345678 ms gives 12345.
            json.putOpt(StringDecoder.decode("", ""), System.currentTimeMillis() / 1000)
            // The signature is added only after both fields are set.
            HttpClient.putSignature(token, json)
            // The encrypted JSON travels as a header value; the post is given only the headers.
            headers[StringDecoder.decode("", "")] = NetworkUtils.encryptString(context, json.toString())

            HttpClient.post(context, path, headers, SessionCallback(continuation, processId, start), false)
        }
    }

    /** Resumes with the parsed answer of a code-200 reply, else with the failure. */
    private class SessionCallback(
        private val continuation: CancellableContinuation<VideoFixSession>,
        private val processId: String,
        private val start: Long
    ) : DataCallback {
        override fun onSuccess2(data: String) {
            try {
                val obj = JSONObject(data)
                // Any reply code other than 200 fails with 213, and the message keeps the process
                // id and the raw reply.
                if (obj.getInt(StringDecoder.decode("", "")) == 200) {
                    val body = obj.getJSONObject(StringDecoder.decode("", ""))
                    // Missing fields fall back to "" or 0; queryDuration is whole seconds, e.g.
                    // 2500 ms gives 2.
                    CoroutineUtils.resumeIfActive(
                        continuation,
                        VideoFixSession(
                            resultId = body.optString(StringDecoder.decode("", ""), ""),
                            signUrl = body.optString(StringDecoder.decode("", ""), ""),
                            expireTime = body.optLong(StringDecoder.decode("", ""), 0L),
                            queryDuration = (System.currentTimeMillis() - start) / 1000
                        )
                    )
                } else {
                    CoroutineUtils.resumeWithException(continuation, BlurException(213, RuntimeException("$processId: $data")))
                }
            } catch (err: Throwable) {
                // Malformed JSON, or a missing code or body field, throws here and fails with 210.
                CoroutineUtils.resumeWithException(continuation, BlurException(210, err))
            }
        }

        /**
         * 211 marks a request that never got a reply to parse.
         */
        override fun onFailure(e: Exception) {
            CoroutineUtils.resumeWithException(continuation, BlurException(211, e))
        }
    }

    /**
     * One shared requester is made on first use of instance; it holds no state of its own.
     */
    companion object {
        @JvmStatic
        val instance: SessionRequester by lazy { SessionRequester() }
    }
}
