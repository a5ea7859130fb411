/*
 * Shares a result image. The file to send is resolved on the IO dispatcher, and may be a stamped
 * copy when remote config enables it. It is then exposed through the app's FileProvider and passed
 * to ShareUtil. Failures inside ShareUtil are logged, not rethrown.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import androidx.core.content.FileProvider
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.media2.VideoWatermarkUtil
import app.photo.files.ImageFileUtils
import app.share.ShareUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

class ShareFileCoroutine(private val activity: AvatarStyleResultActivity,
    private val file: File
) {

    suspend fun share() {
        val target = withContext(Dispatchers.IO) {
            ShareFileResolver(activity, file).resolve()
        }
        // The authority is the package name plus ".provider". This call runs before the try, so
        // its exceptions reach the caller.
        val uri = FileProvider.getUriForFile(
            activity,
            "${activity.application.packageName}.provider",
            target
        )
        try {
            ShareUtil.shareImages(
                activity,
                arrayListOf(target),
                arrayListOf(uri),
                activity.getString(2131952930, "https://share.example/app"),
                null
            )
        } catch (cause: Throwable) {
            // The analytics event name embeds the throwable's nested cause.
            AnalyticsLogger.logResultDirect("result_share_fail_msg_" + cause.cause)
            LogUtil.logError("rsasp", cause)
        }
    }

    private class ShareFileResolver(private val activity: AvatarStyleResultActivity, private val file: File) {
        fun resolve(): File {
            val remoteConfig = RemoteConfig.getInstance()
            if (remoteConfig.isEnabled) {
                // When the derived path equals the source, stamping is skipped so the input is
                // never written over.
                val path = ImageFileUtils.createParentImagePath(file.absolutePath)
                if (path != file.absolutePath) {
                    VideoWatermarkUtil.stampBottomRight(activity, file.absolutePath, path)
                    val stamped = File(path)
                    // If stamping produced no file, the unstamped original is shared instead.
                    if (stamped.exists()) return stamped
                }
            }
            return file
        }
    }
}
