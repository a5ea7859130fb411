package crop.animation

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import kotlin.math.max

object BitmapMatrixUtils {

    fun isValid(bitmap: Bitmap?): Boolean = bitmap != null && !bitmap.isRecycled

    fun isValidBitmap(bitmap: Bitmap?): Boolean = isValid(bitmap)

    /**
     * Matrix for a bitmap drawn with its centre at the origin (offset by half its size): scales it
     * to cover rect and moves its centre to the rect's centre plus the translation. rotation is
     * already accounted for by the caller's rect (the bounding box of the rotated crop), and is
     * applied by the caller afterwards, so it does not rotate here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun buildMatrix(bitmap: Bitmap?, translateX: Float, translateY: Float, rect: RectF, rotation: Float): Matrix {
        val matrix = Matrix()
        if (bitmap == null || !isValid(bitmap) || bitmap.width == 0 || bitmap.height == 0) return matrix
        val scale = max(rect.width() / bitmap.width, rect.height() / bitmap.height)
        matrix.postScale(scale, scale)
        matrix.postTranslate(rect.centerX() + translateX, rect.centerY() + translateY)
        return matrix
    }
}
