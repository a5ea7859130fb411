/*
 * Fills the view from the bottom to a level set by progress, with a wavy top edge drawn as
 * quadratic curves through nine anchor points. A Runnable posted from init shifts the wave
 * sideways and redraws every 25 ms. onMeasure places the anchors, and setProgress rebuilds the
 * radial gradient shader that fills the shape. onSizeChanged calls setProgress again because the
 * shader can only be built once the width is nonzero.
 */
package ai.photo.enhancer.photoclear.view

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
import app.device.ScreenUtils
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * A horizontal progress wave view.
 */
class NewProgressWaveView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    /**
     * Wave offset on the x-axis
     */
    private var waveOffsetX = 0f

    /**
     * Current progress value.
     *
     * The range of this value is 0.0 to 1.0.
     */
    private var progress = 0f

    /**
     * Its shader is replaced on every setProgress call made after the view has a width.
     */
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * The anchors span twice the width: x runs from 0 to 2 × width in quarter-width steps, so
     * points 0 to 4 form one full wave period one width wide.
     */
    private val wavePoints = Array(9) { PointF() }

    /**
     * Wave amplitude in pixels.
     */
    private var waveAmplitude = 36

    /**
     * Set to 1, so the anchors are spaced width / 4 apart.
     */
    private val horizontalScale = 1f

    private val wavePath = Path()

    /**
     * A value of 2 picks the first color set in setProgress and any other value picks the second;
     * the value is read only there, so a change shows after the next setProgress call.
     */
    var origin = 1

    // Moves the wave sideways and redraws every 25 ms.
    private val step = object : Runnable {
        override fun run() {
            // At 0.5 px every 25 ms, the wave moves 20 px per second.
            waveOffsetX -= 0.5f
            // The wave repeats every width, so jumping back to 0 after a shift of one full width
            // leaves no visible seam.
            if (waveOffsetX <= -measuredWidth) {
                waveOffsetX = 0f
            }
            invalidate()
            postDelayed(this, 25)
        }
    }

    init {
        waveAmplitude = ScreenUtils.dp2px(context, 36f)
        setProgress(0f)
        // The width is still 0 here, so setProgress only stores the value.
        postDelayed(step, 25L)
    }

    override fun onDraw(canvas: Canvas) {
        wavePath.reset()

        // At a progress of about 1 the whole rectangle is filled; the path was just reset, so
        // drawPath below draws nothing.
        val specialProgress = abs(progress - 1) < 0.0000001
        if (specialProgress) {
            canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        } else {
            val height = height.toFloat()
            // The wave's mean line is kept at least one amplitude below the top. For example, a
            // height of 400 with progress 0.25 gives baseY 300.
            val baseY = ((1 - progress) * height).coerceAtLeast(waveAmplitude.toFloat())

            wavePoints.run {
                wavePath.moveTo(first().x + waveOffsetX, first().y + baseY)
            }
            // i runs 1, 3, 5, 7: each odd point is a control point and the next even point is the
            // curve's end.
            for (i in 1..7 step 2) {
                wavePath.quadTo(
                    wavePoints[i].x + waveOffsetX,
                    wavePoints[i].y + baseY,
                    wavePoints[i + 1].x + waveOffsetX,
                    wavePoints[i + 1].y + baseY
                )
            }

            wavePath.lineTo(wavePoints.last().x, height)
            wavePath.lineTo(0f, height)

            wavePoints.run {
                wavePath.lineTo(first().x, first().y + baseY)
            }
        }

        canvas.drawPath(wavePath, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Set anchor points of waves path.
        val spaceX = (measuredWidth * horizontalScale) / 4
        // Even points sit on the mean line, points 1 and 5 at +amplitude and points 3 and 7 at
        // -amplitude, which alternates troughs and crests.
        for (ix in 0 until 9) {
            val y = when (ix % 2) {
                0 -> 0
                1 -> when (ix) {
                    1, 5 -> waveAmplitude
                    else -> -waveAmplitude
                }
                else -> 0
            }
            wavePoints[ix].run {
                x = spaceX * ix
                this.y = y.toFloat()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setProgress(progress)
    }

    /**
     * Set the progress to a specified value.
     *
     * @param progress The new progress.
     */
    fun setProgress(progress: Float) {
        this.progress = progress

        // Before layout only the value is stored; onSizeChanged applies it later.
        if (width == 0) return

        val colors = if (origin == 2) {
            intArrayOf(
                Color.parseColor("#CCFFBF49"),
                Color.parseColor("#CCE24CCA"),
                Color.parseColor("#CC724DF4"),
                Color.parseColor("#CC1868F7")
            )
        } else {
            intArrayOf(
                Color.parseColor("#99FFC04D"),
                Color.parseColor("#99DC45C4"),
                Color.parseColor("#99704BF1"),
                Color.parseColor("#991665F1")
            )
        }

        // The level is kept between 10% of the height and height minus amplitude, and the upper
        // bound is applied last. For example, with height 400 and amplitude 100, progress 0.05
        // gives 40 and progress 0.9 gives 300.
        val waterLevel =
            (progress * height).coerceAtLeast(0.1f * height).coerceAtMost((height - waveAmplitude).toFloat())

        val centerX = width
        val centerY = height - waterLevel
        // This is the distance from the gradient center (0, centerY) to the bottom-right corner.
        // For example, width 300 and waterLevel 400 give 500.
        val radius = sqrt((centerX * centerX + waterLevel * waterLevel).toDouble()).toFloat()

        // The gradient is centered on the left edge at the water line; with null positions the
        // four colors are spread evenly, and CLAMP keeps the last color beyond the radius.
        paint.shader = RadialGradient(
            0f, centerY, radius, colors, null, Shader.TileMode.CLAMP
        )
    }
}
