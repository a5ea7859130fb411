/*
 * Runs one polling-and-download step of a video fix task, returning an updated copy of the task
 * state rather than mutating it. The branch is chosen by whether the result sign URL is known yet:
 * if it is empty, the step asks SessionRequester for the session of the task's processId; if it is
 * known, the step downloads the file. A query that yields a result stores its sign URL in
 * processData, so the next call with that state takes the download branch. The shared cache model
 * is prepared during the query and reused by the download, then dropped once a file is saved.
 */
package app.download

import ai.photo.enhancer.photoclear.SharedInstance
import android.net.Uri
import android.os.SystemClock
import base.AppContext
import app.files.FileCopier
import app.helper.ProcessLogger
import app.gartavo.TaskProcess
import app.gartavo.VideoFixTaskProcess
import app.net.SessionRequester
import app.photo.files.ImageFileUtils
import app.share.ShareUtil
import app.util.ordering.RandomUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger

object VideoFixLoopTask : VideoFixTaskProcess.VideoFixStepRunner {

    /**
     * Lives in the singleton, so it is shared by every task run through this object; it is created
     * lazily and set back to null only after a successful download.
     */
    private var cache: BaseSelectMediaViewModel? = null


    override suspend fun run(
        context: AppContext,
        inputState: TaskProcess.AdLoadInfo<VideoFixTaskProcess.VideoFixProcessData>
    ): TaskProcess.AdLoadInfo<VideoFixTaskProcess.VideoFixProcessData> {
        var adInfo = inputState
        // The 10-second pause applies only to repeat calls, since step is 0 on the first call and
        // is incremented below on every call.
        if ((inputState.step > 0)) {
            delay(10000L)
        }
        SharedInstance.getInstance()
        Logger.logWithTag("video_fix", "loop id:${adInfo.taskModel.id}")
        adInfo = adInfo.copy(step = adInfo.step + 1)
        // When processData is null, the seed takes the result path from the task model, so a task
        // that already has resultS3Path skips the query and goes straight to download.
        var progress = adInfo.processData as VideoFixTaskProcess.VideoFixProcessData? ?: VideoFixTaskProcess.VideoFixProcessData(
            submitFileRemoteInfo = VideoFixTaskProcess.FileRemoteInfo("", "", 0L),
            resultFileRemoteInfo = VideoFixTaskProcess.FileRemoteInfo(
                "",
                adInfo.taskModel.resultS3Path,
                adInfo.taskModel.resultS3ExpireTime
            )
        )

        if (progress.resultFileRemoteInfo.signUrl.isNotEmpty()) {
            val start = SystemClock.elapsedRealtime()
            val resultAny = runCatching {
                val realPath = ImageFileUtils.getDirPath(context, adInfo.taskModel.fileDirUUId)

                File(realPath).run {
                    if (exists()) {
                        FileCopier.clean(this)
                    }
                    // Uri.path excludes the query string, so a path ending in "out.mp4" gives
                    // "mp4". A path with no dot gives "", which becomes "mp4" below. The upload
                    // file's extension is used only when the path itself is null.
                    val extName = Uri.parse(progress.resultFileRemoteInfo.signUrl).path?.run {
                        substringAfterLast(".", "")
                    } ?: FileCopier.extensionOf(File(adInfo.taskModel.uploadFilePath))
                    val fileName =
                        "Upfoto_" + RandomUtil.randomId() + ".${extName.ifEmpty { "mp4" }}"
                    val file = File(this, fileName)
                    // Reuses the model prepared during the query branch when it is still cached;
                    // otherwise it creates one and caches it.
                    val model = cache ?: BaseSelectMediaViewModel().also {
                        cache = it
                    }
                    SharedInstance.getInstance()
                    val result =
                        withContext(
                            Dispatchers.IO,
                        ) {
                            HttpDownLoadExtFunctional.download(
                                file.absolutePath,
                                progress.resultFileRemoteInfo.signUrl, model,
                                containLastModify = false
                            )
                        }
                    // A failed download maps to null, and the enclosing runCatching turns any
                    // thrown exception into a failure too; both cases end in the error branch
                    // below.
                    if (result) {
                        ProcessLogger.getInstance(context).recordProcess()
                        ShareUtil.saveVideoToGallery(context, File(file.absolutePath), "AI Photo Enhancer")
                        file
                    } else
                        null
                }
            }
            resultAny.exceptionOrNull()?.printStackTrace()
            val filePath = resultAny.getOrNull()
            // Success also requires the file to exist on disk. downloadTime is whole seconds
            // through integer division, so 2500 ms becomes 2. step is reset to 0 here.
            return if (filePath != null && filePath.exists()) {
                cache = null
                adInfo.copy(
                    step = 0,
                    taskModel = adInfo.taskModel.copy(
                        processStatus = 5,
                        resultS3Path = progress.resultFileRemoteInfo.signUrl,
                        resultFilePath = filePath.absolutePath,
                        downloadTime = (SystemClock.elapsedRealtime() - start) / 1000
                    )
                )
            } else {
                resultAny.exceptionOrNull()?.let {
                    it.printStackTrace()
                    Logger.logWithTag("video_fix", "save file error in ${it.message}")
                    LogUtil.logError("vfltt", it)
                }
                // On a download failure, step is not reset and errorCode is fixed at 1, unlike the
                // query branch, which derives it from the exception.
                adInfo.copy(
                    taskModel = adInfo.taskModel.copy(processStatus = 6),
                    errorCode = 1
                )
            }
        } else {
            val redirectResult = runCatching {
                SessionRequester.instance.fetchSession(
                    context,
                    adInfo.taskModel.processId
                )
            }
            val redirect = redirectResult.getOrNull()
            // A null session, whether the call threw or returned null, ends the task with
            // processStatus 6. The error code comes from toErrorCode, which may receive null.
            if (redirect == null) {
                val error = redirectResult.exceptionOrNull()

                error?.let {
                    it.printStackTrace()
                    Logger.logWithTag("video_fix", "query error in ${it.message}")
                    LogUtil.logError("vfltt", it)
                }
                return adInfo.copy(
                    taskModel = adInfo.taskModel.copy(
                        processStatus = 6,
                    ),
                    errorCode = VideoFixTaskProcess.instance.toErrorCode(error)
                )
            } else {
                // No result id yet: the state is returned with only step incremented, so the next
                // call waits 10 seconds and queries again.
                if (redirect.resultId.isEmpty()) {
                    return adInfo
                }
                cache?.run {
                    prepare(
                        redirect.signUrl,
                        redirect.resultId,
                        redirect.expireTime
                    )
                } ?: run {
                    cache = BaseSelectMediaViewModel().apply {
                        prepare(
                            redirect.signUrl,
                            redirect.resultId,
                            redirect.expireTime
                        )
                    }
                }
                // Storing the sign URL in processData is what sends the next call into the
                // download branch.
                progress = progress.copy(
                    resultFileRemoteInfo = progress.resultFileRemoteInfo.copy(
                        fileName = "",
                        signUrl = redirect.signUrl,
                        expireTime = redirect.expireTime
                    )
                )

                return adInfo.copy(
                    isSuccess = true,
                    taskModel = adInfo.taskModel.copy(
                        processStatus = 4,
                        resultS3ExpireTime = redirect.expireTime,
                        resultS3Path = progress.resultFileRemoteInfo.signUrl,
                        dealTime = redirect.queryDuration
                    ),
                    processData = progress
                )

            }
        }

    }
}
