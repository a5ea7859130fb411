/*
 * Sends a face-style job's uploaded image paths, chosen style ids and gender to the avatar request
 * call, then turns the outcome into a TaskResult. On success, the returned task id and the current
 * time are copied into the data. On failure, the error is logged and reported, and the data is
 * returned unchanged with status 2.
 */
package app.avatar.task

import ai.photo.enhancer.photoclear.AppSetup as AppInitializer
import app.facestyle.FaceStyleProcessingHelper.FaceStyleProcessData
import app.helper.AppWatchHelper
import app.ui.util.EventKeys
import app.preload.AvatarUploadUtil
import log.LogUtil
import log.Logger
import base.AppContext

/**
 * 提交上传请求任务
 *
 *
 */
class SubmitRequestTask {

    suspend fun onExecute(
        dataOnStarted: FaceStyleProcessData,
        failCount: Int,//重试的次数
    ): TaskResult {
        AppInitializer.ensureInitialized()
        // Entries without a remote path are dropped, so only images already uploaded are sent.
        val imageUrlList = dataOnStarted.uploadImageMap.asSequence()
            .map { it.value.remoteImagePath }//上传文件的uuid
            .filterNotNull().toList()

        val tags = dataOnStarted.styleList.map { it.sourceModel.styleId }
        // This lookup sits outside runCatching, so a missing context throws to the caller instead
        // of yielding status 2.
        val context = AppContext.instance ?: throw Exception("context is null")
        val result = kotlin.runCatching {
            // Gender code 0 maps to female, 1 to male, and any other value to others.
            val gender = when (dataOnStarted.gender) {
                0 -> "female"
                1 -> "male"
                else -> "others"
            }
            // A null task id is stored as an empty requestId but still gives status 1.
            AvatarUploadUtil.postAiAvatarRequest(context, imageUrlList, ArrayList(tags), gender)
        }.fold(
            onSuccess = { taskId ->
                TaskResult(
                    taskStatus = 1,
                    resultData = dataOnStarted.copy(
                        requestId = taskId ?: "",
                        createTime = System.currentTimeMillis()
                    )
                )
            },
            onFailure = {
                Logger.logWithTag("FaceStyleProcessing", "SubmitRequestTask error: ${it.message}")
                LogUtil.logError("sroerror", it)
                val code = EventKeys.errorCode(it)
                AppWatchHelper.reportProcessError(2, type = "AI Avatar", errorCode = code)
                TaskResult(
                    taskStatus = 2,
                    resultData = dataOnStarted
                )
            }
        )
        return result
    }

}
