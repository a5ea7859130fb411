/*
 * Draws a white fill that fades to transparent, split at 70% of the height into two rectangles,
 * each with its own linear gradient. Both gradients are built lazily on the first draw from the
 * view's size at that moment and then reused. removeFillBitmap clears them so the next draw
 * rebuilds them.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class CompareLineView : View {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    private val paint = Paint()
    private var topGradient: LinearGradient? = null
    private var bottomGradient: LinearGradient? = null
    /**
     * Fraction of the height where the top rectangle ends and the bottom one begins.
     */
    private val ratio = 0.7f
    init {
        paint.style = Paint.Style.FILL
    }
    /** Drops the cached fill gradients so the next draw builds them again for the current size. */
    fun removeFillBitmap() {
        topGradient = null
        bottomGradient = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (topGradient == null || bottomGradient == null) {
            // With width 40 and height 100, the top rect covers y 0 to 70 and runs white at (0,70)
            // to transparent at (40,0). The bottom rect covers 70 to 100 and runs from (0,70) to
            // (40,100).
            topGradient = LinearGradient(0f, height * ratio, width.toFloat(), 0f,
                    Color.WHITE, Color.argb(0, 255, 255, 255), Shader.TileMode.CLAMP)
            bottomGradient = LinearGradient(0f, height * ratio, width.toFloat(), height.toFloat(),
                    Color.WHITE, Color.argb(0, 255, 255, 255), Shader.TileMode.CLAMP)
        }
        paint.shader = topGradient
        canvas.drawRect(0f, 0f, width.toFloat(), height * ratio, paint)
        paint.shader = bottomGradient
        canvas.drawRect(0f, height * ratio, width.toFloat(), height.toFloat(), paint)
    }
}
