package app.net

import app.request.StringDecoder
import android.app.Application
import app.crypto.CipherStrings
import app.config6.AesHelper
import app.enhancer.net.HttpUploader
import editor.error.EncodeException
import info.AppInfo
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import log.Logger
import org.json.JSONObject
import model.PortraitPage

// 写真列表查询工具类
object PortraitListQuery {

    private val PACKAGE_NAME_KEY = StringDecoder.decode("", "")

    private val PLATFORM_KEY = StringDecoder.decode("", "")

    private val DEVICE_ID_KEY = StringDecoder.decode("", "")

    private val UUID_KEY = StringDecoder.decode("", "")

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
    }

    /**
     * 查询写真列表
     * @param application 应用程序上下文
     * @param uuid 用户UUID
     * @return 写真列表数据对象
     * @throws Exception 网络请求异常、业务逻辑异常等
     */
    suspend fun queryList(application: Application, uuid: String): PortraitPage =
        suspendCoroutine { continuation ->
            try {
                val url = CipherStrings.headerName + StringDecoder.decode("", "")
                Logger.log(url)
                // 构建请求参数
                val params = buildParams(application, uuid)
                // 发送请求
                HttpUploader.post(
                    application,
                    url,
                    params,
                    PortraitListCallback(continuation)
                )
            } catch (e: Throwable) {
                continuation.resumeWithException(EncodeException(222, e))
            }
        }

    /**
     * 构建HTTP请求参数
     * @param application 应用程序上下文
     * @param uuid 用户UUID
     * @return 请求参数HashMap
     */
    fun buildParams(application: Application, uuid: String): HashMap<String, String> {
        val param = HashMap<String, String>()

        // 1. 构建认证参数
        val parProjectName = application.applicationContext.packageName
        param[PACKAGE_NAME_KEY] = parProjectName

        // DEVICE_ID key
        val deviceId = AppInfo.getDeviceId(application)
        param[DEVICE_ID_KEY] = deviceId

        // PLATFORM key
        val parPlatform = StringDecoder.decode("", "")
        param[PLATFORM_KEY] = parPlatform

        // 2. 构建请求体
        val requestJson = JSONObject()
        requestJson.put(UUID_KEY, uuid)

        // 3. 加密请求体
        val response = requestJson.toString()
        val signature = AesHelper.encrypt(application, response)
        param[SIGNATURE_KEY] = signature

        return param
    }
}
