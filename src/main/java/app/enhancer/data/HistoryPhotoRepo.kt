/*
 * Base class for the face-crop history. Subclasses supply the cropping and the crop paths. The
 * companion holds state shared across the process: a face cache, the listener list, an IO scope, a
 * one-shot cleanup flag and the mutex that guards it. trimHistory reads every row and deletes the
 * files and rows of invalid records. It keeps only the first ten valid records, in the order
 * getAll returns them.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import android.graphics.RectF
import android.util.ArrayMap
import android.util.Log
import app.db.dao.HpmDaoApi
import app.model.HistoryPhotoModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/**
 * 裁剪历史仓库：保存、校验并清理人脸裁剪历史记录。
 */
abstract class HistoryPhotoRepo(context: Context) {

    class FaceRegion(val filePath: String, val boundingBox: RectF)

    interface HistoryListener {
        fun onHistoryChanged()
    }

    val dao: HpmDaoApi =
        AppDatabase.factory.getInstance(context).getRemoteMediaDao()

    /**
     * Returns the path of the written crop, or null. In SaveAiFaceCoroutine, a null result or a
     * thrown exception ends the whole batch.
     */
    abstract suspend fun cropFace(
        filePath: String,
        outputPath: String,
        boundingBox: RectF
    ): String?

    abstract fun buildCropPath(fileName: String): String

    /**
     * Deletes both files of each record before removing the rows by id in one call. File.delete
     * just returns false for a missing file, so rows whose files are already gone are still
     * removed.
     */
    private fun deleteRecords(records: List<HistoryPhotoModel>) {
        if (records.isEmpty()) return
        val idList = records.map { it.id }
        records.forEach { model ->
            File(model.cropPath).delete()
            File(model.imgPath).delete()
        }
        logDebug("delete id list:$idList")
        dao.deleteByIds(idList)
    }

    companion object {
        val faceCache = ArrayMap<String, List<FaceRegion>>()
        val listeners = ArrayList<HistoryListener>()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * LoadAiFaceCoroutine reads and clears this under mutex, so trimming runs at most once per
         * process.
         */
        var needsCleanup = true
        val mutex = Mutex()

        fun logDebug(msg: String) {
            Log.d("HistoryPhotoRepo", msg)
        }

        /** 删除无效记录，有效记录只保留前 10 条. */
        fun trimHistory(repo: HistoryPhotoRepo) {
            val all = repo.dao.getAll()
            val invalidRecords = mutableListOf<HistoryPhotoModel>()
            val validRecords = mutableListOf<HistoryPhotoModel>()

            all.forEach { model ->
                if (isValidRecord(model)) {
                    validRecords.add(model)
                } else {
                    invalidRecords.add(model)
                }
            }
            if (invalidRecords.isNotEmpty()) {
                repo.deleteRecords(invalidRecords)
            }
            // Example: with 13 valid records, subList(10, 13) deletes the three records at indices
            // 10 to 12.
            if (validRecords.size > 10) {
                repo.deleteRecords(validRecords.subList(10, validRecords.size))
            }
        }

        /**
         * A record counts as valid only if all of these hold: imgType is 0, both files exist on
         * disk, and isDelete is not 1.
         */
        fun isValidRecord(model: HistoryPhotoModel): Boolean {
            return model.imgType == 0 &&
                File(model.imgPath).exists() &&
                File(model.cropPath).exists() &&
                model.isDelete != 1
        }
    }
}
