/*
 * Draws a pill-shaped diagonal gradient under the View's own drawing. onSizeChanged creates the
 * gradient and bounds for the new size, so nothing is drawn before the first size change. The
 * color order is reversed when the first locale in the configuration is right-to-left.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

class ProOffBgView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    private val paint = Paint()

    /**
     * Null until the first onSizeChanged; onDraw skips painting while this or gradient is null.
     */
    private var bounds: Rect? = null

    private var gradient: LinearGradient? = null

    init {
        paint.isAntiAlias = true

    }

    override fun onDraw(canvas: Canvas) {
        val bounds = bounds
        val gradient = gradient
        if (bounds != null && gradient != null) {
            // Half the height, using integer division, gives fully round ends; for example, a
            // height of 45 gives a radius of 22.
            val radius = bounds.height() / 2
            paint.shader = gradient
            canvas.drawRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                radius.toFloat(),
                radius.toFloat(),
                paint
            )
        }
        // Called after the pill so the default View drawing appears on top of it.
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The direction comes from the configuration's first locale, not from the view's own
        // layoutDirection.
        val isRtl =
            TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) ==
                    View.LAYOUT_DIRECTION_RTL
        // The same four colors in reverse order; the stops are close to a mirror of the other
        // branch's stops.
        gradient = if (isRtl) {
            LinearGradient(
                0f, 0f, w.toFloat(), h.toFloat(),
                intArrayOf(-15177481, -9286156, -1946422, -16567),
                floatArrayOf(0f, 0.31f, 0.71f, 1f), Shader.TileMode.CLAMP
            )
        } else {
            LinearGradient(
                0f, 0f, w.toFloat(), h.toFloat(),
                intArrayOf(-16567, -1946422, -9286156, -15177481),
                floatArrayOf(0f, 0.28f, 0.68f, 0.99f), Shader.TileMode.CLAMP
            )
        }
        // Stored last, together with gradient; both describe the latest size.
        bounds = Rect(0, 0, w, h)
    }
}
