/*
 * Uploads one local image file under a name that the task builds. It returns the model paired with
 * that name, or with null when the file is missing or the upload throws.
 */
package app.avatar.task

import app.model.ImageMapModel
import java.io.File

internal class UploadFileLambda(
    private val item: ImageMapModel,
    private val file: File,
    private val task: ImageUploadTask,
    private val styleId: String,
) {
    suspend operator fun invoke(): Pair<ImageMapModel, String?> {
        if (file.exists().not()) {
            return Pair(item, null)
        }

        // The value kept is the generated upload file name; whatever uploadFile returns is
        // ignored. Any exception is logged, reported and turned into null.
        val downloadUrl = runCatching {
            val uploadFileName = task.createUploadFileName(file, styleId)
            app.storage.StorageTransfer.uploadFile(uploadFileName, file)
            uploadFileName
        }.onFailure {
            log.Logger.logWithTag("FaceStyleProcessing", "upload error ${it.message}")
            it.printStackTrace()
            log.LogUtil.logError("avatarue", Exception(it))
            app.helper.AppWatchHelper.reportProcessError(
                1,
                "AI Avatar",
                app.ui.util.EventKeys.errorCode(it)
            )
        }.getOrNull() ?: return Pair(item, null)

        return Pair(item, downloadUrl)
    }
}
