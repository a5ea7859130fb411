package filterui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import androidx.core.content.FileProvider
import log.LogUtil
import app.share.ShareUtil
import java.io.File

/**
 * Share body launched by FilterResultActivity.clickShare for an existing result:
 * resolves the export path and shares the file together with its FileProvider Uri.
 */
suspend fun shareFileCoroutine(activity: FilterResultActivity, path: String) {
    // A null resolved path ends without sharing.
    val resolved = activity.resolveExportPath(path) ?: return
    val file = File(resolved)
    val authority = "${activity.application.packageName}.provider"
    // This call is outside the try, so an authority or path mismatch propagates to the caller.
    val uri = FileProvider.getUriForFile(activity, authority, file)
    try {
        val files = arrayListOf(file)
        val uris = arrayListOf(uri)
        val shareText = activity.getString(R.string.app_ai_generate_share_text, "https://share.example/app")
        ShareUtil.shareImages(activity, files, uris, shareText, null)
    } catch (t: Throwable) {
        LogUtil.logError("fracs1", t)
    }
}
