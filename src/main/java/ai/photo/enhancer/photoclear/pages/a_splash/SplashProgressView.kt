/*
 * Draws a horizontal progress bar. A dark rounded track fills the view, and a rounded,
 * gradient-filled bar covers the progress fraction of the width. In right-to-left locales the fill
 * grows from the right edge, using the reversed colour list so the colours still run from the
 * start edge. Setting progress redraws the view.
 */
package ai.photo.enhancer.photoclear.pages.a_splash

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.device.LanguageUtils
import app.device.ScreenUtils

class SplashProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val forwardColors = intArrayOf(
        Color.parseColor("#0E62F7"), // Blue
        Color.parseColor("#6136F4"), // Purple
        Color.parseColor("#DA4CC3"), // Pink
        Color.parseColor("#FFC253")  // Yellow
    )

    private val reverseColors = intArrayOf(
        Color.parseColor("#FFC253"),  // Yellow
        Color.parseColor("#DA4CC3"), // Pink
        Color.parseColor("#6136F4"), // Purple
        Color.parseColor("#0E62F7")   // Blue
    )

    /**
     * The gradient spans only the filled length, so the whole colour sequence is always visible.
     * Example: width 400, progress 0.5 gives a gradient over 0..200, with blue at 20, purple at
     * 80, pink at 170 and yellow at 200.
     */
    private val gradientStops = floatArrayOf(0.1f, 0.4f, 0.85f, 1.0f)

    private val trackPaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#1C1C20")
    }

    private val fillPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Fraction of the width to fill: 0 is empty and 1 is full. The setter invalidates so each
     * change is redrawn.
     */
    var progress = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val paint = fillPaint
        val bgPaint = trackPaint

        val bgRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val progressRect = if (LanguageUtils.isRtlLocale(context)) {
            // In right-to-left locales the fill is anchored to the right edge. For example, width
            // 400 and progress 0.25 give a fill from 300 to 400.
            RectF(width - width * progress, 0f, width.toFloat(), height.toFloat())
        } else {
            RectF(0f, 0f, width * progress, height.toFloat())
        }

        paint?.let {
            val shader = if (LanguageUtils.isRtlLocale(context)) {
                LinearGradient(
                    width - width * progress, 0f,
                    width.toFloat(), height.toFloat(),
                    reverseColors, gradientStops,
                    Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    0f, 0f,
                    width * progress, height.toFloat(),
                    forwardColors, gradientStops,
                    Shader.TileMode.CLAMP
                )
            }
            it.shader = shader
        }

        // The track and the fill share a 4dp corner radius, so the fill's ends match the track's
        // rounded corners.
        canvas.drawRoundRect(bgRect, ScreenUtils.dpToPx(context, 4f).toFloat(), ScreenUtils.dpToPx(context, 4f).toFloat(), bgPaint)
        canvas.drawRoundRect(progressRect, ScreenUtils.dpToPx(context, 4f).toFloat(), ScreenUtils.dpToPx(context, 4f).toFloat(), paint)
    }
}
