/*
 * Shows the image file named by loadRequest.first in an ImageView, using the view's tag to record
 * which path it currently displays.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.pairs.StringPair

internal class ImageViewBitmapRunnable(
    private val activity: RestoreResultActivity,
    private val imageView: ImageView,
    private val loadRequest: StringPair,
) : Runnable {
    override fun run() {
        val targetPath = loadRequest.first
        val view = imageView
        val currentImage = view.tag
        // A path equal to the tag means the image is already shown, so decoding is skipped; a null
        // path with a null tag also returns here.
        if (targetPath == currentImage) return
        targetPath?.takeIf { it.length != 0 }?.let { path ->
            view.tag = path
            val opts = BitmapFactory.Options()
            // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but
            // dropping alpha.
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            val bitmap = BitmapFactory.decodeFile(path, opts)
            view.setImageBitmap(bitmap)
        } ?: run {
            view.tag = null
            view.setImageDrawable(null)
        }
    }
}
