package app.net

import app.request.StringDecoder
import android.app.Application
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import editor.error.DecodeException
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import log.Logger
import org.json.JSONObject

//AI写真提交工具类
object PortraitSubmitUtil {

    private val PARAM_KEY = StringDecoder.decode("", "")

    // 结果未使用
    init {
        StringDecoder.decode("", "")
    }

    private val SIGNATURE_KEY = StringDecoder.decode("", "")

    // 结果未使用
    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    /**
     * 提交AI写真任务
     * @param application 应用程序上下文
     * @param param 业务参数
     * @return 任务提交结果（任务ID或空）
     * @throws Exception 网络请求异常、业务逻辑异常等
     */
    suspend fun submitTask(application: Application, param: String): String? =
        suspendCoroutine<String?> { continuation ->
            try {
                val sessionTag = CipherStrings.getApiBaseUrl()

                // 拼接完整的URL
                val url = sessionTag + StringDecoder.decode("", "")
                Logger.log(url)

                val header = HashMap<String, String>()
                HttpClient.addBaseParams(application, header)
                //构建请求体
                val requestJson = JSONObject()
                requestJson.put(PARAM_KEY, param)

                //加密请求体
                val response = requestJson.toString()
                val signature = NetworkUtils.encryptString(application, response)
                header[SIGNATURE_KEY] = signature
                //发送请求
                HttpClient.post(
                    application,
                    url,
                    header,
                    SubmitResultCallback(continuation),
                    false
                )
            } catch (e: Throwable) {
                continuation.resumeWithException(DecodeException(222, e))
            }
        }
}
