package app.sticker2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import me.selnotec.imaging.core.IMGImageData

/**
 * Shared state of an image sticker's content: its image data and the paints its contours are
 * drawn with (one paint, or a wide back stroke under a narrow front stroke). As a drawable it
 * draws the data's edge contours.
 */
class ImageHolder : Drawable() {
    var data: IMGImageData? = null

    val paint = strokePaint()
    val backPaint = strokePaint()
    val frontPaint = strokePaint()
    /** Drawn over a path after [paint], as its border. */
    val borderPaint = strokePaint()

    private fun strokePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    override fun draw(canvas: Canvas) {
        val contours = data?.contoursEdge ?: return
        StrokeImageView.drawContours(contours, PathPainter(canvas, this))
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        backPaint.alpha = alpha
        frontPaint.alpha = alpha
        borderPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        backPaint.colorFilter = colorFilter
        frontPaint.colorFilter = colorFilter
        borderPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
