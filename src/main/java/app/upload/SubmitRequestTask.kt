/*
 * Submits a record's parsed upload paths together with its uid and videoType, and stores the
 * returned task id as processId on a copied record with status 1. Any failure returns status 2
 * with the original record and an AiVideoErrorStatus whose second value is 2.
 */
package app.upload

import ai.photo.enhancer.photoclear.SharedInstance
import base.AppContext
import app.model.AiVideoErrorStatus
import app.model.AiVideoProcessModel
import app.preload.AiVideoUploadUtil
import editor.error.DecodeException
import log.LogUtil

internal class SubmitRequestTask {
    suspend fun onExecute(record: AiVideoProcessModel): TaskResult {
        SharedInstance.getInstance()
        val pathList = AiVideoProcessModel.FilesPathParser.parseFilePaths(record.uploadS3Path)
        val context = AppContext.instance ?: throw Exception("context is null")
        val result = runCatching {
            AiVideoUploadUtil.postAiVideoRequest(
                context,
                record.uid,
                record.videoType,
                pathList
            )
        }
        if (result.isFailure) {
            val error = result.exceptionOrNull() ?: Exception("unknown error")
            LogUtil.logError("sroerror", error)
            val decodeStatusLabel = if (error is DecodeException) {
                // Codes 210 and 213 both map to "0" and 211 maps to "1"; every other code and
                // every non-decode error map to "4".
                when (error.code) {
                    210 -> "0"
                    211 -> "1"
                    213 -> "0"
                    else -> "4"
                }
            } else {
                "4"
            }
            return TaskResult(
                2, record, AiVideoErrorStatus(decodeStatusLabel, 2)
            )
        }
        // A null or empty response still counts as success and leaves processId as an empty
        // string.
        val taskId: String = result.getOrNull()?.takeIf { it.isNotEmpty() } ?: ""
        val newRecord: AiVideoProcessModel = record.copy(
            processId = taskId
        )
        return TaskResult(
            1, newRecord, null
        )
    }
}
