package base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.widget.ImageView

/**
 * Image view that draws its own bitmap through a matrix; subclasses report what they show.
 */
@SuppressLint("AppCompatCustomView")
abstract class BaseImageView(context: Context) : ImageView(context, null) {
    /** Rendered image bounds, or null with no image. */
    abstract val bitmapVisibleFrame: RectF?
    abstract val currentBitmap: Bitmap?
    abstract val currentMAtrix: Matrix

    abstract fun onReset()
    abstract fun setImage(bitmap: Bitmap)
    abstract fun setCutout(cutout: Boolean)
}
