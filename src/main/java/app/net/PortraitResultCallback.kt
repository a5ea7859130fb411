package app.net

import app.request.StringDecoder
import editor.error.SaveException
import app.enhancer.net.DataCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import network.NumberPadder
import org.json.JSONObject

/**
 * 写真结果查询回调实现
 * 处理查询结果的返回和解析
 */
class PortraitResultCallback(private val continuation: Continuation<String?>) : DataCallback {

    override fun onSuccess2(result: String) {
        NumberPadder.logDecoded("CmUHcFduMGUg", "mWxt8Cj9", result, StringBuilder())
        try {
            val rawObj = JSONObject(result)
            val code = rawObj.getInt(StringDecoder.decode("", ""))
            when (code) {
                // 结果尚未生成，返回空
                -1 -> continuation.resume(null)

                200 -> {
                    val dataObj = rawObj.getJSONObject(StringDecoder.decode("", ""))
                    val taskStatus = dataObj.getString(StringDecoder.decode("", ""))
                    continuation.resume(taskStatus)
                }

                1001 -> continuation.resumeWithException(SaveException(224, RuntimeException(result)))
                1002 -> continuation.resumeWithException(SaveException(225, RuntimeException(result)))
                1003 -> continuation.resumeWithException(SaveException(226, RuntimeException(result)))
                1004 -> continuation.resumeWithException(SaveException(227, RuntimeException(result)))

                else -> {
                    val exception = RuntimeException(result)
                    continuation.resumeWithException(SaveException(223, exception))
                }
            }
        } catch (e: Throwable) {
            continuation.resumeWithException(SaveException(220, e))
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(SaveException(221, e))
    }
}
