package filterui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import E3.ViewBitmapCapture
import log.LogUtil
import app.photo.files.ImageFileUtils
import app.media2.saveBitmapJpeg
import app.share.ShareUtil

/**
 * Share body launched by FilterResultActivity.clickShare: captures the result view as a bitmap,
 * saves it to a file and shares the file together with its FileProvider Uri.
 */
suspend fun shareImageCoroutine(activity: FilterResultActivity) {
    // Any thrown error is logged, not propagated; a null view, capture or saved file ends without
    // sharing.
    try {
        val view = activity.captureView ?: return
        val bitmap = ViewBitmapCapture.capture(view, Bitmap.Config.ARGB_8888) ?: return
        val cachePath = ImageFileUtils.createCacheImagePath(activity)
        val cacheFile = saveBitmapJpeg(cachePath, bitmap) ?: return

        // Must equal the authority of the manifest FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        val authority = "${activity.application.packageName}.provider"
        val cacheUri = FileProvider.getUriForFile(activity, authority, cacheFile)

        val shareFiles = arrayListOf(cacheFile)
        val shareUris = arrayListOf(cacheUri)
        val shareText = activity.getString(R.string.app_ai_generate_share_text, "https://share.example/app")
        ShareUtil.shareImages(activity, shareFiles, shareUris, shareText, null)
    } catch (t: Throwable) {
        LogUtil.logError("fracs", t)
    }
}
