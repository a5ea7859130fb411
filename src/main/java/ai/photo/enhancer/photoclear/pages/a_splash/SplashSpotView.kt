/*
 * Draws a slanted band with a transparent-to-dark gradient, swept across the view by progress. The
 * sweep covers width plus twice the height. At 0 the band sits fully left of the view, and at 1 it
 * has moved fully past the right edge.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class SplashSpotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    private var path: Path? = null

    private val paint = Paint().apply {
        isAntiAlias = true
    }

    var progress: Float = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The Path is created once and reset on every draw, so it is reused across frames.
        if (path == null) {
            path = Path()
        }

        path?.reset()
        // x = (2h + w) * progress. The band's top edge runs from x - h to x, and its bottom edge
        // from x - 2h to x - h. Example: h 40, w 300, progress 0.5 gives x = 190, a top edge of
        // 150..190 and a bottom edge of 110..150.
        path?.lineTo((height * 2 + width) * progress, 0f)
        path?.lineTo((height * 2 + width) * progress - height, 0f)
        path?.lineTo((height * 2 + width) * progress - height * 2, height.toFloat())
        path?.lineTo((height * 2 + width) * progress - height, height.toFloat())
        path?.lineTo((height * 2 + width) * progress, 0f)

        //渐变色 #00000000 -> #99000000
        val shader = LinearGradient(
            ((height * 2 + width) * progress - height * 1.5).toFloat(),
            (height / 2).toFloat(),
            ((height * 2 + width) * progress - height).toFloat(),
            height.toFloat(),
            Color.parseColor("#00000000"),
            Color.parseColor("#99000000"),
            Shader.TileMode.CLAMP
        )

        paint.shader = shader

        canvas.drawPath(path!!, paint)
    }
}
