/*
 * Decodes an image file, scaled to about 1.5 times the screen size, and shows it in an image view.
 * The cache key is a strictly increasing timestamp shared through MonotonicClock. Decoding runs on
 * the caller's dispatcher and only the view update switches to Main. Any failure is logged and
 * swallowed.
 */
package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import androidx.appcompat.widget.AppCompatImageView
import app.device.ScreenUtils
import app.bitmap.util.getBitmapFromFilePath
import clock.MonotonicClock
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

suspend fun loadBlurBgCoroutine(
    activity: NewProcessActivity,
    filePath: String,
    view: AppCompatImageView,
) {
    try {
        // Strictly increasing timestamp, used as the cache key of the loaded file
        var refTime = System.currentTimeMillis()
        val lastTime = MonotonicClock.lastTime
        // If the clock has not moved past the last stamp, the last stamp plus one is used. For
        // example, with now at 1000 and last at 1000, the key becomes 1001.
        if (refTime > lastTime) {
            MonotonicClock.lastTime = refTime
        } else {
            refTime = lastTime + 1L
            MonotonicClock.lastTime = refTime
        }
        // For a 1080 × 2400 px screen, this requests 1620 × 3600.
        val targetWidth = (ScreenUtils.getScreenWidthPx(activity) * 1.5f).roundToInt()
        val targetHeight = (ScreenUtils.getScreenHeightPx(activity) * 1.5f).roundToInt()
        val options = RequestOptions()
        val validFile = try {
            File(filePath).isFile
        } catch (e: Throwable) {
            false
        }
        // Only an existing regular file gets a fresh key. Otherwise the key is null, and any error
        // from the file check counts as not a file.
        val key =
            if (validFile) ObjectKey(refTime)
            else null
        val bitmap = getBitmapFromFilePath(
            filePath, targetWidth, targetHeight, activity, options, key, true
        )
        withContext(Dispatchers.Main) {
            view.setImageBitmap(bitmap)
        }
    } catch (t: Throwable) {
        LogUtil.logError("npasbg", t)
    }
}
