package app.helper

import app.enhancer.net.DataCallback
import app.request.StringDecoder
import app.util.CoroutineUtils
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class JsonResponseCallback(val continuation: CancellableContinuation<Any?>) : DataCallback {

    override fun onFailure(e: Exception) {
        val exception = AppException(StringDecoder.decodeString("", "") + e.message)
        CoroutineUtils.resumeWithException(continuation, exception)
    }

    override fun onSuccess2(jsonString: String) {
        val continuation_local = continuation
        try {
            val json = JSONObject(jsonString)
            val code = json.getInt(StringDecoder.decodeString("", ""))
            if (code == 200) {
                CoroutineUtils.resumeIfActive(continuation_local, true)
            } else {
                val failureMessage = StringDecoder.decodeString("", "") + jsonString
                val exception = AppException(failureMessage)
                CoroutineUtils.resumeWithException(continuation_local, exception)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            val message = StringDecoder.decodeString("", "") + th.message
            val exception = AppException(message)
            CoroutineUtils.resumeWithException(continuation_local, exception)
        }
    }
}
