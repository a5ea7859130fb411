/*
 * Abstract ImageView contract for a viewer that exposes its current bitmap, the visible frame of
 * it and its display matrix, and that can switch a cutout mode.
 */
package ui.subsampling

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.widget.ImageView

@SuppressLint("AppCompatCustomView")
abstract class CutoutImageView(context: Context) : ImageView(context, null) {
    var onDrawCallback: ((RectF, RectF) -> Unit)? = null
    var performClickCallback: (() -> Boolean)? = null
    /**
     * A fresh copy of the view's matrix, so changing it leaves the view unaffected.
     */
    val currentMatrix: Matrix
        get() = Matrix(getCurrentMAtrix())

    abstract fun refresh()
    abstract fun getBitmapVisibleFrame(): RectF
    abstract fun getCurrentBitmap(): Bitmap
    abstract fun getCurrentMAtrix(): Matrix

    abstract fun setCutout(cutout: Boolean)

    abstract fun setImage(image: Bitmap)
}
