/*
 * Suspend task that shares one result image. It wraps the file and its URI in single-item lists
 * and builds the share text from a string resource with a link argument. It then hands these and
 * the optional appInfo to ShareUtil.shareImages.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.R
import android.net.Uri
import app.appinfo.AppInfo
import app.avatar.repo.AnalyticsLogger
import app.functional.TaskScope
import app.share.ShareUtil
import lists.CollectionUtils
import log.LogUtil
import java.io.File

class SharePicCoroutine(
    private val activity: NewResultShareActivity,
    private val file: File,
    private val uri: Uri?,
    private val appInfo: AppInfo?
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        try {
            val filePathList = CollectionUtils.toArrayList(file)
            val imageUriList =
                CollectionUtils.toArrayList<Uri?>(uri!!)
            val shareText =
                activity.getString(R.string.common_share_text, "https://link.example/nMb6ny")
            ShareUtil.shareImages(activity, filePathList, imageUriList, shareText, appInfo)
        } catch (e: Throwable) {
            AnalyticsLogger.logResultDirect("a_result_share_fail_msg_${e.cause}")
            LogUtil.logError("rsasp", e)
        }
    }
}
