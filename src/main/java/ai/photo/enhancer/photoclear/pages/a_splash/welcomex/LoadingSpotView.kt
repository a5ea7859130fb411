/*
 * Paints a soft horizontal sheen: a rectangle covering the whole view, filled with a gradient from
 * transparent at the left edge, to the given color at the center, and back to transparent at the
 * right edge.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.welcomex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class LoadingSpotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true

    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until the view has a size; with zero width the gradient's start and end
        // points would coincide.
        if (width != 0 && height != 0) {
            val start = PointF(0f, 0f)
            val end = PointF(width.toFloat(), 0f)
            val colors = intArrayOf(
                Color.TRANSPARENT,
                Color.parseColor("#0AE4E4FF"),
                Color.TRANSPARENT
            )
            val gradientStops = floatArrayOf(0f, 0.5f, 1f)
            // Rebuilt on each draw so the gradient spans the current width; the rectangle ends
            // exactly at the gradient's endpoints.
            paint.setShader(LinearGradient(start.x, start.y, end.x, end.y, colors, gradientStops, Shader.TileMode.CLAMP))
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }
}
