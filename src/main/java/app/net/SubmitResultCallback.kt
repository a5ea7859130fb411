package app.net

import app.request.StringDecoder
import app.enhancer.net.DataCallback
import editor.error.DecodeException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import network.NumberPadder
import org.json.JSONObject

/**
 * 写真任务提交回调实现
 * 处理任务提交的结果解析和状态判断
 */
class SubmitResultCallback(private val continuation: Continuation<String?>) : DataCallback {

    override fun onSuccess2(result: String) {
        NumberPadder.logDecoded("GWUKcCduF2Ug", "thkyHdGM", result, StringBuilder())
        try {
            val rawObj = JSONObject(result)
            val code = rawObj.getInt(StringDecoder.decode("", ""))
            when (code) {
                200 -> {
                    val dataObj = rawObj.getJSONObject(StringDecoder.decode("", ""))
                    val resultStatus = dataObj.getString(StringDecoder.decode("", ""))
                    when (resultStatus) {
                        StringDecoder.decode("", "") -> {
                            val taskId = dataObj.getString(StringDecoder.decode("", ""))
                            continuation.resume(taskId)
                            return
                        }

                        StringDecoder.decode("", "") -> {
                            continuation.resume(null)
                            return
                        }

                        StringDecoder.decode("", "") -> {
                            continuation.resume(null)
                            return
                        }
                    }
                    val errorCode = dataObj.getString(StringDecoder.decode("", ""))
                    //返回异常时需要看具体原因
                    var exception: Exception? = null
                    when (errorCode) {
                        StringDecoder.decode("", "") -> {
                            val reason = dataObj.getString(StringDecoder.decode("", ""))
                            exception = DecodeException(229, RuntimeException(StringDecoder.decode("", "") + reason))
                        }
                        StringDecoder.decode("", "") -> {
                            val reason = dataObj.getString(StringDecoder.decode("", ""))
                            exception = DecodeException(230, RuntimeException(StringDecoder.decode("", "") + reason))
                        }
                        StringDecoder.decode("", "") -> {
                            val reason = dataObj.getString(StringDecoder.decode("", ""))
                            exception = DecodeException(231, RuntimeException(StringDecoder.decode("", "") + reason))
                        }
                        StringDecoder.decode("", "") -> {
                            val reason = dataObj.getString(StringDecoder.decode("", ""))
                            exception = DecodeException(232, RuntimeException(StringDecoder.decode("", "") + reason))
                        }
                    }
                    continuation.resumeWithException(exception ?: DecodeException(223, RuntimeException(result)))
                }

                else -> {
                    val exception = RuntimeException(result)
                    continuation.resumeWithException(DecodeException(223, exception))
                }
            }
        } catch (e: Throwable) {
            continuation.resumeWithException(DecodeException(220, e))
        }
    }

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(DecodeException(221, e))
    }
}
