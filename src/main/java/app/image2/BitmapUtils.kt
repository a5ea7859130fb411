package app.image2

import android.graphics.Bitmap
import app.core.BitmapGestureListener

object BitmapUtils {

    @JvmField
    var sharedState: BitmapGestureListener? = null

    /**
     * True only for a non-null bitmap that has not been recycled.
     */
    @JvmStatic
    fun isUsable(bitmap: Bitmap?): Boolean = bitmap != null && !bitmap.isRecycled

    @JvmStatic fun isValid(bitmap: Bitmap?): Boolean = isUsable(bitmap)

    /** Readies a usable bitmap for drawing (uploads it ahead of the first draw); others are ignored. */
    @JvmStatic
    fun prepare(bitmap: Bitmap?) {
        if (isUsable(bitmap)) bitmap!!.prepareToDraw()
    }
}
