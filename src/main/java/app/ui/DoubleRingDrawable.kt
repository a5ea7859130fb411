/*
 * Draws a rounded rectangle whose interior is filled with the white paint and whose border band,
 * one stroke wide, is filled with the ring colour. onBoundsChange rebuilds all three paths for the
 * new bounds, and draw fills only the inner path and the ring path built there. The outer path is
 * never drawn; it only serves as the shape the inner path is subtracted from. setAlpha scales each
 * paint's alpha captured at construction, so repeated calls don't compound.
 */
package app.ui

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import contextutil.ColorUtils
import kotlin.math.roundToInt

class DoubleRingDrawable(context: Context) : Drawable() {

    private val cornerRadius: Float
    private val strokeWidth: Float

    private val outerPaint: Paint
    private val innerPaint: Paint

    /**
     * Alphas of the resource colours, kept as the full-opacity reference that setAlpha scales
     * from.
     */
    private val outerAlpha: Int
    private val innerAlpha: Int

    private val outerPath: Path = Path()
    private val innerPath: Path = Path()
    private val ringPath: Path = Path()

    init {
        cornerRadius = context.resources.getDimension(R.dimen.dp_8)
        strokeWidth = context.resources.getDimension(R.dimen.dp_2)

        outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ColorUtils.getColor(context, R.color.white)
        }

        innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ColorUtils.getColor(context, R.color.ring_color)
        }

        outerAlpha = Color.alpha(outerPaint.color)
        innerAlpha = Color.alpha(innerPaint.color)
    }

    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty) return

        canvas.drawPath(innerPath, outerPaint)
        canvas.drawPath(ringPath, innerPaint)
    }

    override fun setAlpha(alpha: Int) {
        // Integer scaling of the stored base alpha, e.g. base 128 with alpha 128 gives 128*128/255
        // = 64.
        outerPaint.alpha = outerAlpha * alpha / 255
        innerPaint.alpha = innerAlpha * alpha / 255
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        outerPaint.colorFilter = colorFilter
        innerPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()

        // Zero-size bounds return early and leave the paths from the previous bounds in place.
        if (width <= 0f || height <= 0f) return

        val shortestSide = Math.min(width, height)
        val maxRadius = shortestSide / 2f

        // The band is rounded to whole pixels with a minimum of 1 and capped at half the shortest
        // side, so the inner rectangle never inverts; for 10x4 bounds the cap is 2.
        val roundedStroke = strokeWidth.roundToInt().coerceAtLeast(1)
        val innerStroke = roundedStroke.toFloat().coerceAtMost(maxRadius)

        val outerCornerRadius = cornerRadius.coerceAtMost(maxRadius)
        // Shrinking the radius by the band width keeps the band the same thickness around the
        // corners, e.g. 8 minus 2 gives 6; a band wider than the radius gives square inner
        // corners.
        val innerCornerRadius = (outerCornerRadius - innerStroke).coerceAtLeast(0f)

        outerPath.reset()
        outerPath.addRoundRect(RectF(bounds), outerCornerRadius, outerCornerRadius, Path.Direction.CW)

        innerPath.reset()
        innerPath.addRoundRect(
            RectF(
                bounds.left + innerStroke,
                bounds.top + innerStroke,
                bounds.right - innerStroke,
                bounds.bottom - innerStroke
            ),
            innerCornerRadius,
            innerCornerRadius,
            Path.Direction.CW
        )

        ringPath.reset()
        // Subtracting the inner shape leaves only the band between the two rounded rectangles.
        ringPath.op(outerPath, innerPath, Path.Op.DIFFERENCE)
    }
}
