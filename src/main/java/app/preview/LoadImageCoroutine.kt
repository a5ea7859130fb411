/*
 * Loads the photo at the activity's current index as a screen-sized bitmap off the main thread,
 * then shows it in the given image view on the main thread; any exception is logged and answered
 * with an option dialog instead.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.graphics.Bitmap
import android.widget.ImageView
import app.device.ScreenUtils
import app.bitmap.util.GlideBitmapLoader
import com.bumptech.glide.signature.ObjectKey
import log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadImageCoroutine(
    private val activity: NewPreviewActivity,
    private val imageView: ImageView
) {

    suspend operator fun invoke() {
        try {
            val width = ScreenUtils.getScreenWidthPx(activity)
            val height = ScreenUtils.getScreenHeightPx(activity)
            // A signature from the current time gives each load a fresh cache key, so Glide does
            // not hand back an earlier cached result for the same path.
            val option = ObjectKey(System.currentTimeMillis())
            val amount = activity.photoPaths
            // An out-of-range index gives null, which skips loading and leaves the view's image
            // unchanged.
            val path: String? = amount.getOrNull(activity.currentIndex)

            val bitmap: Bitmap? = if (path == null) {
                null
            } else {
                withContext(Dispatchers.IO) {
                    GlideBitmapLoader.loadBitmap(activity, path, width, height, null, option)
                }
            }
            withContext(Dispatchers.Main) {
                SetBitmapCoroutine(bitmap, imageView)()
            }
        } catch (e: Exception) {
            LogUtil.logError("npalifg", e)
            withContext(Dispatchers.Main) {
                ShowDialogCoroutine(activity)()
            }
        }

    }
}
