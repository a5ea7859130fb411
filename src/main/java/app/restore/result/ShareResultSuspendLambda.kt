/*
 * Shares the file at pathWrapper.second through ShareUtil as a FileProvider content URI under the
 * package's ".provider" authority, along with a download description string.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.core.content.FileProvider
import java.io.File
import log.LogUtil
import app.pairs.StringPair
import app.share.ShareUtil

suspend fun RestoreResultActivity.shareResult(pathWrapper: StringPair) {
    val filePath = pathWrapper.second
    if (filePath.length == 0) return

    val file = File(filePath)
    val authority = application.packageName + ".provider"
    val uri = FileProvider.getUriForFile(this, authority, file)
    try {
        val filesList = arrayListOf(file)
        val urisList = arrayListOf(uri)
        val shareUrl = getString(R.string.app_download_des, "https://share.example/download")
        ShareUtil.shareImages(this, filesList, urisList, shareUrl, null)
    } catch (e: Throwable) {
        showTip = false
        LogUtil.logError("fracs1", e)
    }
}
