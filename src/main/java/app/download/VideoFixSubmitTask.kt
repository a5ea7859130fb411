/*
 * Submits a video fix request for the task's uploaded path and records the returned id as
 * processId. A non-empty id moves the task to processStatus 3, resets step to 0 and stores the
 * submit duration in whole seconds. An exception, a null id or an empty id sets processStatus 6
 * with an error code from toErrorCode.
 */
package app.download

import android.os.SystemClock
import base.AppContext
import app.gartavo.TaskProcess
import app.gartavo.VideoFixTaskProcess
import app.preload.VideoFixUploadUtil
import kotlinx.coroutines.delay
import log.LogUtil
import log.Logger

object VideoFixSubmitTask : VideoFixTaskProcess.VideoFixStepRunner {
    override suspend fun run(
        context: AppContext,
        inputState: TaskProcess.AdLoadInfo<VideoFixTaskProcess.VideoFixProcessData>
    ): TaskProcess.AdLoadInfo<VideoFixTaskProcess.VideoFixProcessData> {
        var adInfo = inputState
        // The 3-second pause applies only to repeat attempts, where step is already above 0.
        if ((inputState.step > 0)) {
            delay(3000L)
        }
        Logger.logWithTag("video_fix", "submit id:${adInfo.taskModel.id}")
        adInfo = adInfo.copy(step = adInfo.step + 1)
        val s3 = adInfo.taskModel.uploadS3Path
        val start = SystemClock.elapsedRealtime()
        val redirectResult = runCatching {
            Logger.logWithTag("video_fix", "submit video fix submit, path: $s3")
            VideoFixUploadUtil.postVideoFixRequest(
                context,
                s3
            )
        }
        val redirect = redirectResult.getOrNull()

        // An empty id is treated like a thrown exception. In that case, no exception exists, so
        // toErrorCode receives null.
        if (!redirect.isNullOrEmpty()) {
            return adInfo.copy(
                isSuccess = false,
                step = 0,
                taskModel = adInfo.taskModel.copy(
                    processStatus = 3,
                    processId = redirect!!,
                    submitFileTime = (SystemClock.elapsedRealtime() - start) / 1000,
                )
            )
        } else {
            val error = redirectResult.exceptionOrNull()

            error?.let {
                LogUtil.logError("vfstdt", it)
                Logger.logWithTag("video_fix", "submit error in ${it.message}")
                it.printStackTrace()
            }
            return adInfo.copy(
                taskModel = adInfo.taskModel.copy(processStatus = 6),
                errorCode = VideoFixTaskProcess.instance.toErrorCode(error)
            )
        }
    }

}
