package app.avatar.task

import app.facestyle.FaceStyleProcessingHelper.FaceStyleProcessData

/**
 * 单个task请求执行结果
 *
 *
 */
data class TaskResult(
    val taskStatus: Int,
    val resultData: FaceStyleProcessData,
)
