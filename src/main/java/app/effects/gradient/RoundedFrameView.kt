/*
 * Draws four corner brackets inset by the stroke width, each made of a segment, a quarter-circle
 * arc and another segment. onDraw tries the primary corner and stroke dimensions first, then a
 * second pair, and draws nothing if either fitted length stays non-positive. setIsSelect picks
 * between two stroke colours and triggers a redraw.
 */
package app.effects.gradient

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import kotlin.math.min

/**
 * Draws four rounded corner brackets around the view; the stroke is coloured while selected.
 */
class RoundedFrameView(context: Context) : View(context, null, 0) {

    // selected state
    var selectedState: Boolean = false

    val paint = Paint()
    val path = Path()

    /**
     * These lazy values feed only fitsBounds; onDraw reads the resources again on every draw.
     */
    private val minRoundCorner by lazy { context.resources.getDimension(2131165309).toFloat() }
    private val minStroke by lazy { context.resources.getDimension(2131165432).toFloat() }

    fun fitsBounds(w: Int, h: Int): Boolean =
        fittedWidthRadius(w, minRoundCorner, minStroke) > 0 && fittedHeightRadius(
            h,
            minRoundCorner,
            minStroke
        ) > 0

    fun fittedWidthRadius(
        size: Int,
        corner: Float,
        strokeW: Float
    ): Float {
        // The result is the smaller of half the leftover length and half the corner. For example,
        // size 200, corner 20, stroke 4 and extra dimension 4 give 200 - 40 - 8 - 4 = 148, so
        // min(74, 10) = 10.
        val shrink = size - 2 * corner - 2 * strokeW -
                context.resources.getDimension(2131165432)
        return min(shrink / 2, corner / 2)
    }

    fun fittedHeightRadius(size: Int, corner: Float, strokeW: Float): Float {
        val shrink =
            size - 2 * corner - 2 * strokeW - context.resources.getDimension(2131165432)
        return min(shrink / 2, corner / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Resolve primary geometry; fall back to smaller defaults when element is tiny
        var corner = context.resources.getDimension(2131165309)
        var strokeW = context.resources.getDimension(2131165432)
        var rW = fittedWidthRadius(width, corner, strokeW)
        var rH = fittedHeightRadius(height, corner, strokeW)
        // A non-positive length on either side switches to the second dimension pair.
        if (rW <= 0 || rH <= 0) {
            corner = context.resources.getDimension(2131165476)
            strokeW = context.resources.getDimension(2131165370)
            rW = fittedWidthRadius(width, corner, strokeW)
            rH = fittedHeightRadius(height, corner, strokeW)
            if (rW <= 0 || rH <= 0) return
        }

        paint.apply {
            color = if (selectedState) 0xFF4DFFCA.toInt() else 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = strokeW
            isAntiAlias = true
        }

        // top-right corner
        path.reset()
        // Starts rW + corner left of the inset right edge, arcs from 270 to 0 degrees, and ends rH
        // below the arc.
        path.moveTo(width - strokeW - (rW + corner), strokeW)
        path.lineTo(width - strokeW - corner, strokeW)
        // forceMoveTo false joins the arc to the preceding line, so each bracket is one continuous
        // stroke.
        path.arcTo(
            width - strokeW - corner * 2,
            strokeW,
            width - strokeW,
            strokeW + corner * 2,
            270.0f,
            90.0f,
            false
        )
        path.lineTo(width - strokeW, strokeW + corner + rH)
        // Resetting the shared path before each bracket keeps the four brackets as separate
        // strokes.
        canvas.drawPath(path, paint)

        // bottom-right corner
        path.reset()
        path.moveTo(width - strokeW, height - strokeW - rH - corner)
        path.lineTo(width - strokeW, height - strokeW - corner)
        path.arcTo(
            width - strokeW - corner * 2,
            height - strokeW - corner * 2,
            width - strokeW,
            height - strokeW,
            0.0f,
            90.0f,
            false
        )
        path.lineTo(width - strokeW - corner - rW, height - strokeW)
        canvas.drawPath(path, paint)

        // bottom-left corner
        path.reset()
        path.moveTo(strokeW + rW + corner, height - strokeW)
        path.lineTo(strokeW + corner, height - strokeW)
        path.arcTo(
            strokeW,
            height - strokeW - corner * 2,
            strokeW + corner * 2,
            height - strokeW,
            90.0f,
            90.0f,
            false
        )
        path.lineTo(strokeW, height - strokeW - rH - corner)
        canvas.drawPath(path, paint)

        // top-left corner
        path.reset()
        path.moveTo(strokeW, strokeW + rH + corner)
        path.lineTo(strokeW, strokeW + corner)
        path.arcTo(
            strokeW,
            strokeW,
            strokeW + corner * 2,
            strokeW + corner * 2,
            180.0f,
            90.0f,
            false
        )
        path.lineTo(strokeW + corner + rW, strokeW)
        canvas.drawPath(path, paint)
    }

    /**
     * Writing selectedState directly does not redraw; this setter also calls invalidate().
     */
    fun setIsSelect(value: Boolean) {
        selectedState = value
        invalidate()
    }

}
