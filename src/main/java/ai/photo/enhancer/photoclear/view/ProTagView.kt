/*
 * Draws a tag shape filled with a diagonal four-stop gradient. The shape has a quarter circle at
 * the top-left, a round right end and a small rounded bottom-left corner. The whole view is
 * mirrored with scaleX when the first locale is right-to-left. The gradient and path are rebuilt
 * on every draw from the current size.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import contextutil.ColorUtils
import helpers.ColorListProvider

class ProTagView(
    context: Context,
    attr: AttributeSet?,
) : View(context, attr, 0) {

    private val paint = Paint().apply { isAntiAlias = true }

    /**
     * Passed to LinearGradient together with the four colorPositions, which requires both arrays
     * to have the same length.
     */
    private val colorList: IntArray by lazy(ColorListProvider(0))

    private val colorPositions = floatArrayOf(0f, 0.3f, 0.6f, 1f)

    init {
        // The shader set in onDraw replaces this color for the fill.
        paint.color = ColorUtils.getColor(context, R.color.color_FF78DB)
        scaleX = if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) ==
            View.LAYOUT_DIRECTION_RTL
        ) {
            -1f
        } else {
            1f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // A zero width or height draws nothing.
        if (width != 0 && height != 0) {
            val gradient = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                colorList,
                colorPositions,
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient

            // Radius of the bottom-left corner; the top-left and right ends use half the height
            // instead.
            val radius = resources.getDimensionPixelSize(R.dimen.px20)
            val oval1 = RectF(0f, 0f, height.toFloat(), height.toFloat())
            val oval2 = RectF(width - height.toFloat(), 0f, width.toFloat(), height.toFloat())
            val oval3 = RectF(0f, height - radius.toFloat() * 2, radius.toFloat() * 2, height.toFloat())
            val path = Path().apply {
                moveTo(0f, height / 2f)
                // Starts at the left-middle point and sweeps 90° to the top of the left circle at
                // (height/2, 0).
                arcTo(oval1, 180f, 90f)
                lineTo(width - height / 2f, 0f)
                // Sweeps 180° from the top of the right circle through its right side to (width -
                // height/2, height).
                arcTo(oval2, -90f, 180f)
                lineTo(radius.toFloat(), height.toFloat())
                // -270° is the bottom of oval3, at (radius, height); the 90° sweep ends at (0,
                // height - radius).
                arcTo(oval3, -270f, 90f)
                lineTo(0f, height / 2f)
            }
            canvas.drawPath(path, paint)
        }
    }
}
