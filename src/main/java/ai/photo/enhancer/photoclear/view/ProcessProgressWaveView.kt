/*
 * Draws a filled wave whose level rises with progress, painted with a radial gradient and scrolled
 * sideways by a runnable that reposts itself every 25 ms. onMeasure builds nine wave points from
 * the width and amplitude, onDraw shifts them by phase and a progress-based baseline and closes
 * the path to the bottom, and the progress setter rebuilds the gradient shader on the shared
 * paint.
 */
package ai.photo.enhancer.photoclear.view

import app.request.StringDecoder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ProcessProgressWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs, 0) {

    // Horizontal offset applied to the wave
    var phase = 0f

    // Wave points: even indices on the center line, odd ones at the crests
    private val points = Array(9) { PointF() }

    /**
     * Shared fill paint; its shader is replaced on every progress assignment.
     */
    var p = Paint()

    /**
     * Crest height: 36 dp converted to pixels, rounded.
     */
    var amplitude = (context.resources.displayMetrics.density * 36f + 0.5).toInt()
    var widthFactor = 1f // Horizontal scale of the wave
    private var wavePath = Path()
    var progress = 0f
        /**
         * [0..1]
         */
        set(h) {
            field = h
            // Before layout no shader is built, so the assignment in init installs none.
            if (width == 0) return

            val colors = intArrayOf(
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
            )
            // Level is clamped between 10% of the height and height minus amplitude: height 400,
            // amplitude 100, h 0.05 gives 40 and h 0.9 gives 300. The gradient is centered at the
            // right edge at that level, with a radius reaching the bottom-left corner.
            val level = min(max((h * height), (height * 0.1f)), (height - amplitude).toFloat())
            p.setShader(
                RadialGradient(
                    (width).toFloat(),
                    height - level,
                    sqrt((level * level + width * width).toDouble()).toFloat(),
                    colors,
                    null,
                    Shader.TileMode.CLAMP
                )
            )
        }

    init {
        p.setStyle(Paint.Style.FILL)
        p.isAntiAlias = true
        progress = 0f
        postDelayed(object : Runnable {
          override fun run() {
            // Phase grows by 1 px per tick and wraps to 0 once past the width.
            phase++
            if (phase > width.toFloat()) phase = ZERO_PHASE.toFloat()
            invalidate()
            postDelayed(this, 25)
          }
        }, 25)
    }

    // Render the wave path
    public override fun onDraw(canvas: Canvas) {
        wavePath.reset()
        // Progress within 1e-7 of 1 fills the whole view instead of drawing a wave.
        if (abs(progress - 1f) < 0.0000001) {
            // Full progress if match
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), p)
        } else { // Draw the waving line path
            // Baseline is height * (1 - progress), at least amplitude so crests at -amplitude stay
            // on screen, e.g. height 400, progress 0.25 gives 300.
            val baseline =
                max((height * (1 - progress)), amplitude.toFloat())
            wavePath.moveTo(
                points.first().x + phase,
                points.first().y + baseline
            )

            // Draw from the control point `i` to `i + 1`
            for (i in 1 until 8 step 2) {
                val h = (points[i].y + baseline)
                val end =
                    phase
                val width =
                    baseline
                wavePath.quadTo(
                    points[i].x + end,
                    h,
                    points[i + 1].x + end,
                    points[i + 1].y + width
                )
            }

            // The last point's x is not shifted by phase when the shape is closed down to the
            // bottom edge.
            wavePath.lineTo(points.last().x, height.toFloat())
            wavePath.lineTo(0f, height.toFloat())
            wavePath.lineTo(points.first().x, points.first().y + baseline)
        }
        canvas.drawPath(wavePath, p)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // calc the points
        val originSize = measuredWidth * widthFactor / 4

        for (i in points.indices) {
            val peak: Int
            if (i % 2 == 0) {
                peak = ZERO_PHASE // Control point are on the "center line"...
            } else {
                // Odd points are either top-peaks or bottom valleys
                peak = when (i) {
                    // Positive y lies below the center line on screen, so indices 1 and 5 dip down
                    // and 3 and 7 rise up.
                    1,
                    5,
                        -> amplitude // valleys

                    else -> -amplitude // peaks
                }
            }
            points[i].x = i * originSize
            points[i].y = peak.toFloat()
        }
    }

    companion object {
        private const val ZERO_PHASE = 0
    }
}
