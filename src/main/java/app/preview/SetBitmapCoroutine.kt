/*
 * Shows the bitmap in the image view; a null bitmap leaves the current image.
 */
package app.preview

import android.graphics.Bitmap
import android.widget.ImageView

class SetBitmapCoroutine(
    private val bitmap: Bitmap?,
    private val imageView: ImageView
) {
    suspend operator fun invoke() {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
    }

}
