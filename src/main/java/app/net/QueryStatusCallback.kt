package app.net

import app.request.StringDecoder
import app.enhancer.net.DataCallback
import editor.error.FilterException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import network.NumberPadder
import org.json.JSONObject

/**
 * 网络请求回调接口实现类
 * 用于处理写真任务查询状态查询的回调结果
 */
class QueryStatusCallback(private val continuation: Continuation<String?>) : DataCallback {

    override fun onSuccess2(result: String) {
        NumberPadder.logDecoded("IWU1cB5uAGUg", "o7HQi59L", result, StringBuilder())
        try {
            // 1. 将服务器返回的字符串解析为JSONObject对象
            val rawObj = JSONObject(result)
            // 获取返回码
            val code = rawObj.getInt(StringDecoder.decode("", ""))

            // 2. 处理不同状态码的请求结果
            when (code) {
                -1 -> continuation.resume(null)

                200 -> {
                    val dataObj = rawObj.getJSONObject(StringDecoder.decode("", ""))
                    val status = dataObj.getString(StringDecoder.decode("", ""))
                    continuation.resume(status) //把查询任务结果发送给调用者
                }

                // 查询出错
                else -> {
                    val exception = RuntimeException(result)
                    continuation.resumeWithException(FilterException(223, exception))
                }
            }
        } catch (e: Throwable) {
            continuation.resumeWithException(FilterException(220, e))
        }
    }

    /**
     * 网络请求异常时调用
     * @param e 异常信息
     */
    override fun onFailure(e: Exception) {
        continuation.resumeWithException(FilterException(221, e))
    }
}
