/*
 * Rounded rectangle filled with a linear gradient of fillColors and, when strokeWidth is positive,
 * outlined with a gradient of colors. Both shaders are built in onBoundsChange from gradientType,
 * so gradientType must be set before bounds are assigned. A later change takes effect only at the
 * next bounds change. Each color array needs at least two entries, as LinearGradient requires.
 */
package app.effects.gradient

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.max

class GradientRoundRectDrawable(
    val colors: IntArray,
    val fillColors: IntArray,
    val strokeWidth: Float,
    val cornerRadius: Float
) : Drawable() {

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var gradientType = 0

    override fun draw(canvas: Canvas) {
        val r = RectF(bounds)
        if (r.isEmpty) return

        canvas.drawRoundRect(r, cornerRadius, cornerRadius, fillPaint)

        if (strokeWidth > 0) {
            // The stroke is centred on its path, so insetting by half keeps it inside the bounds.
            // A width of 4 with a radius of 12 gives an inset of 2 and a radius of 10, clamped at
            // 0 for small radii.
            val inset = strokeWidth / 2
            val rect =
                RectF(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset)
            canvas.drawRoundRect(
                rect,
                max(cornerRadius - inset, 0f),
                max(cornerRadius - inset, 0f),
                strokePaint
            )
        }
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
        fillPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
        fillPaint.colorFilter = colorFilter
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        if (bounds.isEmpty) return

        // 11 runs left to right, 12 top to bottom, 13 right to left and 14 top right to bottom
        // left. Any other value runs top left to bottom right. All points are measured from 0,0.
        val (start, end) = when (gradientType) {
            11 -> Pair(0f, 0f) to Pair(bounds.width().toFloat(), 0f)
            12 -> Pair(0f, 0f) to Pair(0f, bounds.height().toFloat())
            13 -> Pair(bounds.width().toFloat(), 0f) to Pair(0f, 0f)
            14 -> Pair(bounds.width().toFloat(), 0f) to Pair(0f, bounds.height().toFloat())
            else -> Pair(0f, 0f) to Pair(
                bounds.width().toFloat(),
                bounds.height().toFloat()
            )
        }

        val (x1, y1) = start
        val (x2, y2) = end

        strokePaint.apply {
            shader = LinearGradient(
                x1, y1, x2, y2,
                colors, null,
                Shader.TileMode.CLAMP
            )
            style = Paint.Style.STROKE
            // The label is needed because inside apply a bare strokeWidth names the Paint's own
            // property.
            strokeWidth = this@GradientRoundRectDrawable.strokeWidth
        }

        fillPaint.apply {
            shader = LinearGradient(
                x1, y1, x2, y2,
                fillColors, null,
                Shader.TileMode.CLAMP
            )
            style = Paint.Style.FILL
        }
    }
}
