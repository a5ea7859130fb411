/*
 * Loads a file into a bitmap centred inside w by h and shows it in the activity's preview.
 */
package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

suspend fun showPicBgCoroutine(activity: NewProcessActivity, filePath: String, w: Int, h: Int) {
    try {
        // get() blocks the current thread until the load finishes or fails. Errors are caught and
        // logged below.
        val bitmap = com.bumptech.glide.Glide.with(activity)
            .asBitmap()
            .load(filePath)
            .centerInside()
            .submit(w, h)
            .get()

        withContext(Dispatchers.Main) {
            // If the preview view is null, the bitmap is dropped.
            activity.ivPreview?.setImageBitmap(bitmap)
        }
    } catch (t: Throwable) {
        LogUtil.logError("npaspb", t)
    }
}
