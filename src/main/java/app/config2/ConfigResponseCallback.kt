/*
 * Bridges an asynchronous OkHttp response back into a suspended coroutine. Transport failures,
 * non-success status codes, unreadable or empty bodies and parser failures all resume the
 * continuation with an exception. A non-null parsed value resumes it normally. The caller-supplied
 * parser turns the body text into a Result, so its choice decides what value the suspended caller
 * receives.
 */
package app.config2

import app.util.CoroutineUtils
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ConfigResponseCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val parser: (String?) -> Result<Any?>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CoroutineUtils.resumeWithException(continuation, e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val body = response.body
            var bodyString: String? = null
            if (body != null) {
                try {
                    bodyString = body.string()
                } catch (e: IOException) {
                    CoroutineUtils.resumeWithException(continuation, e)
                    return
                }
            }
            // An empty body string is treated the same as a missing body.
            if (!bodyString.isNullOrEmpty()) {
                val fallbackResult = parser(bodyString)
                val value = fallbackResult.getOrNull()
                if (value != null) {
                    CoroutineUtils.resumeIfActive(continuation, value)
                } else {
                    // A success holding null carries no exception, so a generic IOException is
                    // raised instead.
                    val e = fallbackResult.exceptionOrNull()
                    CoroutineUtils.resumeWithException(continuation, e ?: IOException("value is null"))
                }
            } else {
                CoroutineUtils.resumeWithException(continuation, IOException("response body is null"))
            }
        } else {
            // The body is never read on this path, so the response is closed here before resuming.
            response.close()
            CoroutineUtils.resumeWithException(continuation, IOException("error ,response code is " + response.code))
        }
    }
}
