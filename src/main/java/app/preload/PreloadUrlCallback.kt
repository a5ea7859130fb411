package app.preload

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import app.request.StringDecoder
import editor.error.BlurException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class PreloadUrlCallback(private val callback: CancellableContinuation<String>) : DataCallback {
    override fun onSuccess2(jsonString: String) {
        try {
            val obj: JSONObject = JSONObject(jsonString)
            val code: Int = obj.getInt(StringDecoder.decode("",""))
            if (code == 200) {
                val data: JSONObject = obj.getJSONObject(StringDecoder.decode("",""))
                val url: String? = data.optString(StringDecoder.decode("",""), "")
                if (url != null && !url.isEmpty()) {
                    CoroutineUtils.resumeIfActive(callback, url)
                } else {
                    callback.resumeWithException(BlurException(213, RuntimeException(StringDecoder.decode("","") + jsonString)))
                }
            } else {
                callback.resumeWithException(BlurException(213, RuntimeException(jsonString)))
            }
        } catch (err: Throwable) {
            err.printStackTrace()
            CoroutineUtils.resumeWithException(callback, BlurException(210, err))
        }
    }

    override fun onFailure(e: Exception) {
        CoroutineUtils.resumeWithException(callback, BlurException(211, e))
    }
}
