/*
 * Shares one image file and its Uri through ShareHelper.shareFiles, with a localized share title.
 * Any Throwable is caught: the activity's isEnhanceReturned flag is set back to false and the
 * error is logged under a fixed tag.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.R
import android.net.Uri
import java.io.File
import logging.ErrorLogger
import app.share.ShareUtil as ShareHelper

suspend fun sharePhotoTask(activity: NewResultShowActivity, sharedFile: File, uriValue: Uri) {
    try {
        val filesCopy = arrayListOf(sharedFile)
        val urisCopy = arrayListOf<Uri?>(uriValue)
        ShareHelper.shareFiles(activity, filesCopy, urisCopy, activity.getString(R.string.str_share_title, "https://link.example/app"), null)
    } catch (th2: Throwable) {
        activity.isEnhanceReturned = false
        ErrorLogger.log("nrsatsv", th2)
    }
}
