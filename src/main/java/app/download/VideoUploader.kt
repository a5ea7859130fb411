package app.download

import base.AppContext
import app.gartavo.TaskProcess
import app.gartavo.VideoFixTaskProcess
import app.gartavo.VideoFixTaskProcess.FileRemoteInfo
import app.gartavo.VideoFixTaskProcess.VideoFixProcessData
import app.preload.PreUploadApi
import app.storage.StorageTransfer
import kotlinx.coroutines.delay
import log.LogUtil
import log.Logger
import android.os.SystemClock
import java.io.File

object VideoUploader : VideoFixTaskProcess.VideoFixStepRunner {
    override suspend fun run(context: AppContext, taskModel: TaskProcess.AdLoadInfo<VideoFixProcessData>): TaskProcess.AdLoadInfo<VideoFixProcessData> {
        if(taskModel.retryCount > 0) {
            //重试前先等待3s
            delay(3000L)
        }
        logVideoFix("upload id:${taskModel.taskModel.id}")
        var newPhotoTask = taskModel.copy(
            retryCount = taskModel.retryCount + 1)
        var data = newPhotoTask.processData as VideoFixProcessData?
            ?: VideoFixProcessData(
                submitFileRemoteInfo = FileRemoteInfo("", "", 0),
                resultFileRemoteInfo = FileRemoteInfo("", "", 0),
            )
        val taskId = newPhotoTask.taskModel
        val elapsedRealtime = SystemClock.elapsedRealtime()
        var upload = File(taskId.uploadFilePath)
        val uploadFileName = upload.name
        val currentTime = System.currentTimeMillis()
        if (currentTime >=  data.submitFileRemoteInfo.expireTime) {
            try {
                // Remote key made of the task directory and the file name
                val cosUseDir = taskId.fileDirUUId
                val list = listOf(
                   "$cosUseDir$uploadFileName"
                )
                val result = PreUploadApi.requestSignUrls(context, list)
                var entry = result.entries.firstOrNull() ?: throw Exception("signUrl is null")
                val signUrl = entry.signUrl
                logVideoFix( "upload url:${signUrl}")
                val request = data.submitFileRemoteInfo.copy(
                    fileName = entry.fileName,
                    signUrl = signUrl,
                    expireTime = entry.expireTime
                )
                data = data.copy(
                    submitFileRemoteInfo = request,
                )
                newPhotoTask = newPhotoTask.copy(
                    uploadDone = true,
                    processData = data,
                )

            } catch (e: Exception) {
                logVideoFix( "upload url error in ${e.message}")
                LogUtil.logError("", e)
                e.printStackTrace()
                val clearTaskId = newPhotoTask.taskModel.copy(
                    processStatus = 6,
                )
                return newPhotoTask.copy(
                    taskModel = clearTaskId,
                    errorCode = TaskProcess.errorCode(e)
                )
            }
        }
        val signUrl = data.submitFileRemoteInfo.signUrl
        val uploadFileName2 = data.submitFileRemoteInfo.fileName
        if (signUrl.isEmpty() || uploadFileName2.isEmpty()) {
            return newPhotoTask
        }
        logVideoFix("uploadFileName:${uploadFileName2}")
        try{
            StorageTransfer.download(signUrl, saveFile = upload)
            val elapsedSinceDown = SystemClock.elapsedRealtime() - elapsedRealtime
            newPhotoTask = newPhotoTask.copy(
                uploadDone = false,
                retryCount = 0, // 上传成功时重置
                taskModel = newPhotoTask.taskModel.copy(
                    processStatus = 2,
                    uploadS3Path = uploadFileName2,
                    resultS3ExpireTime = System.currentTimeMillis() + 3600000L,
                    videoTime = elapsedSinceDown / 1000,
                )
            )
            logVideoFix("upload file success")
        } catch (e: Exception) {
            e.printStackTrace()
            logVideoFix("upload file error in ${e.message}")
            val errorCode = TaskProcess.errorCode(e)
            LogUtil.logError("", e)
            val clearTaskId = newPhotoTask.taskModel.copy(
                processStatus = 6
            )
            return newPhotoTask.copy(
                taskModel = clearTaskId,
                errorCode = errorCode
            )
        }

        return newPhotoTask
    }

    fun logVideoFix(message: String) {
        Logger.logWithTag("video_fix",message)
    }
}
