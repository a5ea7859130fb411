/*
 * Polls for the processing result of a record's processId after a fixed delay and turns the
 * outcome into a TaskResult. A failure gives status 2 with an error status, an empty reply gives 0
 * with the record unchanged, and a path gives 1 with a copy holding the new resultS3Path. Records
 * are copied here, never changed in place.
 */
package app.upload

import app.avatar.repo.AnalyticsLogger
import base.AppContext
import app.helper.AppWatchHelper
import app.model.AiVideoErrorStatus
import app.model.AiVideoProcessModel
import app.net.PortraitSubmitUtil
import editor.error.DecodeException
import kotlinx.coroutines.delay
import log.LogUtil

internal class QueryRequestTask {

    // 查询处理结果, 结果为空时需继续查询, 查询失败则返回 Fail
    suspend fun onExecute(record: AiVideoProcessModel): TaskResult {
        // 延迟 5 秒再去查询结果
        delay(5000L)
        val context = AppContext.instance ?: throw Exception("context is null")
        val result = runCatching {
            PortraitSubmitUtil.submitTask(context, record.processId)
        }
        if (result.isFailure) {
            val error = result.exceptionOrNull() ?: Exception("unknown error")

            var videoCensorKey: String = ""
            // Only a DecodeException gets a label derived from its code; any other failure is
            // labeled "4".
            val videoCensorValue: String = if (error is DecodeException) {
                val code = error.code;
                val name: String = when (code) {
                    229 -> "large"
                    230 -> "nsfw"
                    231 -> "noface"
                    232 -> "bad"
                    else -> ""
                }
                if (name != "") {
                    // Keeps the text before the first "$" of the message, so "k1$detail" gives
                    // "k1". Codes outside 229–232 leave the key empty.
                    videoCensorKey = error?.message?.split("$")?.firstOrNull() ?: ""
                    AnalyticsLogger.logEvent(itemId = "a_video_process_fail_code_all", contentType = "video");
                    AnalyticsLogger.logEvent(itemId = "a_video_process_fail_code_$name", contentType = "video");
                }
                // The label comes from the code even when the code matched none of the four names,
                // so only the analytics events and the key depend on that match.
                AppWatchHelper.statusLabel(code)
            } else {
                "4"
            }

            LogUtil.logError("sroerror", error)
            val status = AiVideoErrorStatus(videoCensorValue, 3)
            val newRecord = record.copy(
                backupString1 = videoCensorKey,
            )
            return TaskResult(
                status = 2,
                record = newRecord,
                aiVideoErrorStatus = status
            )
        }
        val resultPath: String = result.getOrNull()?.takeIf { it.isNotEmpty() } ?: return TaskResult(0, record, null)
        val newRecord = record.copy(
            resultS3Path = resultPath,
        )
        return TaskResult(
            1, newRecord, null
        )
    }
}
