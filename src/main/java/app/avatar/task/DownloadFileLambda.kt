/*
 * Downloads one remote image into the local path recorded on a SaveData item and records the model
 * in the processor's image-map repository. It returns a new SaveData that points at the downloaded
 * file. A null or empty url gives null, and so does any failure, which is logged and reported.
 */
package app.avatar.task

import java.io.File

internal class DownloadFileLambda(
    private val url: String?,
    private val item: FaceStyleProcessor.SaveData,
    private val processor: FaceStyleProcessor,
) {
    suspend operator fun invoke(): FaceStyleProcessor.SaveData? {
        if (url.isNullOrEmpty()) return null

        val localPath = item.imageMapModel.localPath.orEmpty()
        // The file and any missing parent directories are created before the transfer, so
        // downloadFile is always handed a file that exists.
        val localFile = File(localPath).apply {
            if (!exists()) {
                if (parentFile?.exists() != true) {
                    parentFile?.mkdirs()
                }
                createNewFile()
            }
        }

        val downloadedFile = runCatching {
            // 网络图片 直接下载覆盖
            app.storage.StorageTransfer.downloadFile(url!!, localFile).also { file ->
                if (file.exists()) {
                    // The model is inserted only when the returned file exists. The copy keeps the
                    // original localPath, not the returned file's path.
                    processor.imageMapDbRepo.insertModel(item.imageMapModel.copy())
                }
            }
        }.onFailure {
            processor.log("download error ${it.message}")
            it.printStackTrace()
            app.helper.AppWatchHelper.reportProcessError(
                4,
                "AI Avatar",
                app.ui.util.EventKeys.errorCode(it)
            )
            log.LogUtil.logError("avatarue", Exception(it))
        }.getOrNull() ?: return null

        // localPath becomes the absolute path of the file that downloadFile returned, which need
        // not equal the path requested.
        return FaceStyleProcessor.SaveData(item.styleId, item.imageMapModel.copy(localPath = downloadedFile.absolutePath))
    }
}
