/*
 * Draws a partial rounded border: solid arcs at the top-left and bottom-right corners, plus four
 * straight strokes that each fade from the start colour to the end colour. Each stroke begins at
 * one of those two corners and runs two thirds of its side away from it, so the colour fades away
 * from the painted corners. onBoundsChange builds every path and gradient and sets the stroke
 * width, so draw relies on it having run. In right-to-left layout the canvas is mirrored
 * horizontally, moving the painted corners to the top-right and bottom-left.
 */
package app.ui

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import app.credits2.LocaleUtils
import contextutil.ColorUtils

class GradientBorderDrawable(context: Context) : Drawable() {

    private val cornerRadius: Float
    private val strokeWidth: Float
    private val startColor: Int
    private val endColor: Int

    private val strokePaint: Paint
    private val topLeftArcPath: Path = Path()
    private val bottomRightArcPath: Path = Path()
    private val topEdgePath: Path = Path()
    private val leftEdgePath: Path = Path()
    private val rightEdgePath: Path = Path()
    private val bottomEdgePath: Path = Path()

    private var topGradient: LinearGradient? = null
    private var leftGradient: LinearGradient? = null
    private var rightGradient: LinearGradient? = null
    private var bottomGradient: LinearGradient? = null

    /**
     * Drawable alpha, stored here and applied to the paint only when drawing.
     */
    private var alpha = 255
    /**
     * Initial direction read from the context; 1 is the value of View.LAYOUT_DIRECTION_RTL.
     */
    private var isRtl = LocaleUtils.getLayoutDirection(context, "context", context, "<this>", 0) == 1

    init {
        cornerRadius = context.resources.getDimension(R.dimen.dp_16)
        strokeWidth = context.resources.getDimension(R.dimen.dp_2)
        startColor = ColorUtils.getColor(context, R.color.color_662CCEFF)
        endColor = ColorUtils.getColor(context, R.color.color_66FA58B6)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.BUTT
        }
    }

    override fun draw(canvas: Canvas) {
        val colorAlpha = Color.alpha(startColor)
        // The save is restored in finally, so the mirroring never leaks into the caller's canvas,
        // even if a draw call throws.
        val saveCount = canvas.save()
        try {
            if (isRtl) {
                val centerX = bounds.exactCenterX()
                val centerY = bounds.exactCenterY()
                canvas.scale(-1f, 1f, centerX, centerY)
            }
            // Setting the colour resets the paint alpha to the colour's own alpha, so both are
            // combined by hand, e.g. colour alpha 200 at drawable alpha 128 gives 100.
            val targetAlpha = colorAlpha * alpha / 255
            val targetColor = startColor
            val paint = strokePaint
            paint.shader = null
            paint.color = targetColor
            paint.setAlpha(targetAlpha)
            canvas.drawPath(topLeftArcPath, paint)
            canvas.drawPath(bottomRightArcPath, paint)
            // With a shader set, the paint alpha scales the gradient colours, which already carry
            // their own alpha, so the plain drawable alpha is used.
            paint.setAlpha(alpha)
            paint.shader = topGradient
            canvas.drawPath(topEdgePath, paint)
            paint.shader = leftGradient
            canvas.drawPath(leftEdgePath, paint)
            paint.shader = rightGradient
            canvas.drawPath(rightEdgePath, paint)
            paint.shader = bottomGradient
            canvas.drawPath(bottomEdgePath, paint)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Insetting by half the stroke keeps the centred stroke inside the bounds; for 0..100 x
        // 0..40 with stroke 4, the path box is 2..98 x 2..38.
        val inset = strokeWidth / 2f
        val left = bounds.left + inset
        val top = bounds.top + inset
        val right = bounds.right - inset
        val bottom = bounds.bottom - inset
        // Limits the radius to half the shorter inner side (18 in the example), so opposite arcs
        // never overlap; degenerate bounds give 0.
        val maxRadius = Math.max(0f, Math.min(right - left, bottom - top) / 2f)
        // The radius is reduced by the inset so the outer edge of the stroke follows cornerRadius;
        // a cornerRadius of 16 gives 14.
        val radius = (cornerRadius - inset).coerceIn(0f, maxRadius)
        topLeftArcPath.reset()
        val arcRight = left + radius * 2f
        val arcBottom = top + radius * 2f
        val topArcRect = RectF(left, top, arcRight, arcBottom)
        // A 90-degree sweep from 180 degrees traces the top-left corner from the left side up to
        // the top.
        topLeftArcPath.addArc(topArcRect, 180f, 90f)

        bottomRightArcPath.reset()
        // A 90-degree sweep from 0 degrees traces the bottom-right corner from the right side down
        // to the bottom.
        bottomRightArcPath.addArc(RectF(right - radius * 2f, bottom - radius * 2f, right, bottom), 0f, 90f)

        // Gradient edges cover two thirds of each straight side
        val topEdgeLength = ((right - radius) - (radius + left)) * 0.6666667f
        // In the example, (84 - 16) * 2/3 ≈ 45.3, so the top stroke runs from x = 16 to about
        // 61.3.
        val topEdgeEndX = radius + left + topEdgeLength

        topEdgePath.reset()
        topEdgePath.moveTo(left + radius, top)
        topEdgePath.lineTo(topEdgeEndX, top)
        // The gradient starts with the arc colour where the arc ends, so the join is seamless;
        // CLAMP only matters beyond the stroke.
        topGradient = LinearGradient(left + radius, top, topEdgeEndX, top, startColor, endColor, Shader.TileMode.CLAMP)

        val leftEdgeLength = ((bottom - radius) - (top + radius)) * 0.6666667f
        val leftEdgeEndY = top + radius + leftEdgeLength

        leftEdgePath.reset()
        leftEdgePath.moveTo(left, top + radius)
        leftEdgePath.lineTo(left, leftEdgeEndY)
        leftGradient = LinearGradient(left, top + radius, left, leftEdgeEndY, startColor, endColor, Shader.TileMode.CLAMP)

        // The right edge reuses the left edge's length and runs upward from the bottom-right arc,
        // mirroring the left edge.
        val rightEdgeEndY = (bottom - radius) - leftEdgeLength

        rightEdgePath.reset()
        rightEdgePath.moveTo(right, bottom - radius)
        rightEdgePath.lineTo(right, rightEdgeEndY)
        rightGradient = LinearGradient(right, bottom - radius, right, rightEdgeEndY, startColor, endColor, Shader.TileMode.CLAMP)

        // The bottom edge reuses the top length and runs leftward from the bottom-right arc.
        val bottomEdgeEndX = (right - radius) - topEdgeLength

        bottomEdgePath.reset()
        bottomEdgePath.moveTo(right - radius, bottom)
        bottomEdgePath.lineTo(bottomEdgeEndX, bottom)
        bottomGradient = LinearGradient(right - radius, bottom, bottomEdgeEndX, bottom, startColor, endColor, Shader.TileMode.CLAMP)

        strokePaint.strokeWidth = strokeWidth
    }

    override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean {
        val newIsRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Returns true only when the direction actually changed, which tells the caller a redraw
        // is needed.
        if (newIsRtl == isRtl) return false
        isRtl = newIsRtl
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
