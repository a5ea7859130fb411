package app.net

import app.request.StringDecoder
import android.content.Context
import app.enhancer.net.HttpUploader
import kotlinx.coroutines.delay
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.crypto.CipherStrings
import app.config6.AesHelper
import info.AppInfo
import clock.MonotonicClock
import editor.error.SaveException
import log.Logger
import org.json.JSONObject
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

//AI写真结果查询工具
object AiPortraitResultQueryUtil {

    private val PACKAGE_NAME_KEY = StringDecoder.decode("", "")

    // 结果未使用
    init {
        StringDecoder.decode("", "")
    }

    private val DEVICE_ID_KEY = StringDecoder.decode("", "")

    private val TASK_ID_KEY = StringDecoder.decode("", "")

    init {
        StringDecoder.decode("", "")
    }

    private val SIGNATURE_KEY = StringDecoder.decode("", "")

    init {
        StringDecoder.decode("", "")
    }

    /**
     * 查询写真任务结果，按已耗时间隔轮询直到拿到非空结果
     * @param context 上下文
     * @param taskId 任务ID
     * @return 任务结果
     * @throws Exception 网络请求异常、业务逻辑异常等
     */
    suspend fun queryResult(context: BaseActivity, taskId: String): String {
        // 单调递增的时间戳
        var startTime = System.currentTimeMillis()
        if (startTime > MonotonicClock.lastTime) {
            MonotonicClock.lastTime = startTime
        } else {
            startTime = MonotonicClock.lastTime + 1
            MonotonicClock.lastTime = startTime
        }
        var status: String? = null
        while (true) {
            val shouldStop = status != null && status.isNotEmpty()

            if (shouldStop) {
                return status!!
            }

            var currentTime = System.currentTimeMillis()
            if (currentTime > MonotonicClock.lastTime) {
                MonotonicClock.lastTime = currentTime
            } else {
                currentTime = MonotonicClock.lastTime + 1
                MonotonicClock.lastTime = currentTime
            }
            val elapsed = currentTime - startTime
            when {
                (elapsed < 5000) -> delay(5000)
                (elapsed < 60000) -> delay(2000)
                (elapsed < 180000) -> delay(3000)
                (elapsed < 420000) -> delay(5000)
                else -> delay(8000)
            }

            status = queryResultInternal(context, taskId)

            // 记录已耗时（分钟）
            val time = (currentTime - startTime) / 1000 / 60F
            Logger.log(StringDecoder.decode("", "") + time + StringDecoder.decode("", ""))
        }
    }

    /**
     * 内部查询方法
     */
    private suspend fun queryResultInternal(context: BaseActivity, taskId: String): String? =
        suspendCoroutine<String?> { continuation ->
            try {
                // 构建查询URL
                val url = CipherStrings.decodeIntArray(context, CipherStrings.keyTableH)
                Logger.log(url)

                //构建请求参数
                val params = buildParams(context, taskId)

                //发送请求
                HttpUploader.post(
                    context,
                    url,
                    params,
                    PortraitResultCallback(continuation)
                )
            } catch (e: Throwable) {
                continuation.resumeWithException(SaveException(222, e))
            }
        }

    /**
     * 构建请求参数
     */
    private fun buildParams(context: Context, taskId: String): HashMap<String, String> {
        val param = HashMap<String, String>()

        // 1. 构建认证参数
        val packageName = context.applicationContext.packageName
        param[PACKAGE_NAME_KEY] = packageName

        // DEVICE_ID key
        val deviceId = AppInfo.getDeviceId(context)
        param[DEVICE_ID_KEY] = deviceId

        //构建请求体
        val requestJson = JSONObject()
        requestJson.put(TASK_ID_KEY, taskId)
        //加密请求体
        val response = requestJson.toString()
        val signature = AesHelper.encrypt(context, response)
        param[SIGNATURE_KEY] = signature
        return param
    }
}
