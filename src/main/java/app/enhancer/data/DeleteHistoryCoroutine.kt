/*
 * Marks one face-crop history row as deleted and tells the other listeners. It writes a copy of
 * the row under the same id with isDelete set to 1. It then calls onHistoryChanged on the main
 * thread for every registered listener except the one passed in as callback. The caller is
 * expected to have refreshed itself already.
 */
package app.enhancer.data

import app.model.HistoryPhotoModel
import app.enhancer.data.HistoryPhotoRepo.HistoryListener as SaveCallback
import app.enhancer.data.HistoryPhotoRepo
import app.enhancer.data.HistoryPhotoRepo as SaveFileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 历史记录：逻辑删除并通知其他监听者. */
internal class DeleteHistoryCoroutine(
    private val model: SaveFileCache,
    private val item: HistoryPhotoModel,
    private val callback: SaveCallback,
) {
    /**
     * Lets an instance be called like a function; it does exactly what run does.
     */
    suspend operator fun invoke() = run()

    suspend fun run() {
            val imgPath = item.imgPath
            val cropPath = item.cropPath
            val cropImgMd5 = item.cropImgMd5
            val backupLong1 = item.backupLong1
            val backupLong2 = item.backupLong2
            val backupString2 = item.backupString2
            // The tenth argument is isDelete. The insert runs on the caller's dispatcher.
            // isValidRecord rejects a row with isDelete equal to 1, so loads hide it and
            // trimHistory removes it and its files.
            model.dao.insert(
                HistoryPhotoModel(
                    item.id,
                    item.imgType,
                    imgPath,
                    cropPath,
                    item.isFromAiFace,
                    item.stencilIdArrayString,
                    item.saveTime,
                    item.boundingBox,
                    cropImgMd5,
                    1,
                    backupLong1,
                    backupLong2,
                    backupString2,
                    item.backupString3
                )
            )
            // Listeners are compared by reference equality.
            withContext(Dispatchers.Main) {
                HistoryPhotoRepo.listeners.forEach { listener ->
                    if (listener != callback) listener.onHistoryChanged()
                }
            }
    }
}
