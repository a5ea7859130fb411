/*
 * Downloads a record's result from resultS3Path into a local video file. When the remote flag is
 * on, it then writes a watermarked copy on the main thread and keeps that copy if the write
 * succeeds. A failed download returns status 2 at once. Otherwise the record is changed in place
 * to hold the kept file's path and is returned with status 1.
 */
package app.upload

import app.avatar.repo.RemoteConfig
import base.AppContext
import app.model.AiVideoErrorStatus
import app.model.AiVideoProcessModel
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File

internal class PreloadTask {
    // 下载结果文件到本地缓存
    suspend fun prepareCache(record: AiVideoProcessModel): TaskResult {
        val context = AppContext.instance ?: throw Exception("context is null")
        val dest = ImageFileUtils.createVideoFile(context, record.fileDirName, record.processId)
        val sourceName = record.resultS3Path
        val downloadSuccess = coroutineScope { DownloadS3FileCoroutine(sourceName, dest).run(this) }
        if (!downloadSuccess) {
            return TaskResult(2, record, AiVideoErrorStatus("1", 4))
        }
        var customVideo: File = dest
        if (RemoteConfig.instance.isVideoCopyEnabled()) {
            val destUnhappy = ImageFileUtils.createVideoFile(context, record.fileDirName, record.processId)
            val copied = withContext(Dispatchers.Main) {
               AddLegalWatermarkCoroutine(context, dest, destUnhappy).run()
            }
            if (copied) {
                customVideo = destUnhappy
            } else {
                // When the copy fails, the copy target is deleted if it exists and any delete
                // error is ignored, so dest stays the result.
                runCatching {
                    if (destUnhappy.exists()) {
                        destUnhappy.delete()
                    }
                }
            }
        }
        record.resultFilePath = customVideo.absolutePath
        return TaskResult(1, record, AiVideoErrorStatus("1", 4))
    }

}
