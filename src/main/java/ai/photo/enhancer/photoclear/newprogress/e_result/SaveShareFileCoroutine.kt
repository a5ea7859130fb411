/*
 * Suspend task that copies the activity's result file into the gallery under a fixed album name
 * and sets fileSaved only when the save returns non-null. Without a filePath it does nothing.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import app.functional.TaskScope
import app.share.ShareUtil
import java.io.File

/**
 * 保存结果图片的协程
 */
class SaveShareFileCoroutine(private val shareActivity: NewResultShareActivity) :
    suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val finalFilePath = shareActivity.filePath ?: return
        val result =
            ShareUtil.saveImageToGallery(
                shareActivity.applicationContext,
                File(finalFilePath),
                "AI Photo Enhancer"
            )
        if (result != null) {
            shareActivity.fileSaved = true
        }
    }
}
