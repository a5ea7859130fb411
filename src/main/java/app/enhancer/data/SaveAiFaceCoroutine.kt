/*
 * Turns face regions into history rows, one region at a time. A region is skipped if its source
 * image's MD5 is already found in history. Otherwise the repo crops the face, and the code checks
 * that the crop file exists and still contains a detected face. The crop is inserted unless a row
 * with the same crop MD5 exists. After the loop, every registered listener is notified on the main
 * thread, but only if no crop failed or returned null.
 */
package app.enhancer.data

import android.content.Context
import app.face.detect.FaceDetector
import app.model.HistoryPhotoModel
import app.state.WorkUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 裁剪人脸、去重并写入历史记录。 */
internal class SaveAiFaceCoroutine(
    private val list: List<HistoryPhotoRepo.FaceRegion>,
    private val dao: HistoryPhotoRepo,
    private val context: Context,
    private val fileName: String,
) {
    suspend fun run() {
        list.forEachIndexed { index, region ->
            val filePath = region.filePath
            // Computes the source file's MD5 and looks it up with findByKey. Any match skips this
            // region and leaves the remaining regions to run.
            if (dao.dao.findByKey(WorkUtils.run { File(filePath).computeMd5() }).isNotEmpty()) {
                HistoryPhotoRepo.logDebug("$filePath :duplicate image, original image is saved to history")
                return@forEachIndexed
            }
            HistoryPhotoRepo.logDebug("$filePath :start saving crop image: ")
            // 裁剪失败时直接结束，剩余人脸不再处理，也不通知监听者
            val croppedPath = runCatching {
                // Example: fileName "photo" with index 2 gives "photo_2.jpg", which buildCropPath
                // turns into the output path.
                val savePath = dao.buildCropPath(this.fileName + "_" + index + ".jpg")
                dao.cropFace(filePath, savePath, region.boundingBox)
            }.getOrNull() ?: return
            HistoryPhotoRepo.logDebug("$filePath :crop image saved: $croppedPath")
            val croppedFile = File(croppedPath)
            if (!croppedFile.exists()) {
                HistoryPhotoRepo.logDebug("$filePath :crop image not exists: $croppedPath")
                return@forEachIndexed
            }
            // Detects faces again on the cropped image. A crop in which no face is found is left
            // on disk but not recorded.
            val faces =
                FaceDetector.getInstance().detectFaces(context, croppedPath)
            if (faces == null || faces.isEmpty()) {
                HistoryPhotoRepo.logDebug("$filePath :crop image no face: $croppedPath")
                return@forEachIndexed
            }
            val cropImgMd5 = WorkUtils.run { croppedFile.computeMd5() }
            HistoryPhotoRepo.logDebug("$filePath :crop image md5: $cropImgMd5")
            // An empty MD5 neither inserts nor deletes the crop. A crop whose MD5 is already
            // stored is deleted as a duplicate.
            if (cropImgMd5.isNotEmpty() && dao.dao.findByKey(cropImgMd5)
                    .isEmpty()
            ) {
                val rect = region.boundingBox
                // Example: left 10.0, top 20.0, right 110.0, bottom 140.0 gives
                // "10.0,20.0,110.0,140.0".
                val rectStr = rect.left.toString() + "," + rect.top + "," + rect.right + "," + rect.bottom
                // imgPath and cropPath both hold the crop path, so validity checks and deletion
                // both act on that single file.
                dao.dao.insert(
                    HistoryPhotoModel(
                        id = 0L,
                        imgType = 0,
                        imgPath = croppedPath,
                        cropPath = croppedPath,
                        isFromAiFace = 1,
                        stencilIdArrayString = null,
                        saveTime = System.currentTimeMillis(),
                        boundingBox = rectStr,
                        cropImgMd5 = cropImgMd5,
                        isDelete = 0,
                        backupLong1 = 0L,
                        backupLong2 = 0L,
                        backupString2 = "",
                        backupString3 = "",
                    )
                )
            } else if (cropImgMd5.isNotEmpty()) {
                HistoryPhotoRepo.logDebug("$filePath :duplicate crop image:")
                croppedFile.delete()
            }
        }
        // Runs only if the loop finished without an early return. Unlike DeleteHistoryCoroutine,
        // no listener is left out.
        withContext(Dispatchers.Main) {
            HistoryPhotoRepo.listeners.forEach { listener ->
                listener.onHistoryChanged()
            }
        }
    }
}
