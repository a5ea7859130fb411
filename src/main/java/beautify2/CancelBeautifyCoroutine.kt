/*
 * Reports a beautify task's processId through ReportRequestSender when run as a suspend block in a
 * coroutine scope.
 */
package beautify2

import android.content.Context
import app.model.BeautifyModel
import kotlinx.coroutines.CoroutineScope
import log.LogUtil
import network.ReportRequestSender
import app.request.StringDecoder

/**
 * 取消美化任务：把 task 的 processId 发送出去，出现异常只记录日志。
 */

internal class CancelBeautifyCoroutine(
    private val context: Context,
    private val task: BeautifyModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any Exception is logged and swallowed, including cancellation, so a failed send never
        // reaches the scope.
        try {
            ReportRequestSender.send(context, task.processId)
        } catch (e: Exception) {
            LogUtil.logError(StringDecoder.decode("I2IzY2I=", "SnyDDEjr"), e)
        }
    }
}
