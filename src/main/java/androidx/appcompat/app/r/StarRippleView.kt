/*
 * Draws up to two concentric gradient-filled circles whose radii follow progress values set from
 * outside, such as from animator updates. Each setter stores one ring's progress, sets the other
 * to 0 if it was never set, marks animating and invalidates. onDraw turns each progress into a
 * radius as a fraction of half the view width. resetRipple pauses a given animator and zeros both
 * rings, which clears the drawing.
 */
package androidx.appcompat.app.r

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

class StarRippleView : View {
    private val outerPaint: Paint
    private val innerPaint: Paint
    /**
     * Both progresses stay null until a setter runs, and onDraw draws nothing while either is
     * null.
     */
    private var outerProgress: Float? = null
    private var innerProgress: Float? = null
    private var outerRadius: Float? = null
    private var innerRadius: Float? = null
    var animating: Boolean = false
    private val outerColors =
        intArrayOf(
            Color.parseColor("#1AFFC253"),
            Color.parseColor("#1ADA4CC3"),
            Color.parseColor("#1A6136F4"),
            Color.parseColor("#1A0E62F7")
        )
    /**
     * These use the same hues as the outer ring with a higher alpha, so the inner ring appears
     * more opaque.
     */
    private val innerColors =
        intArrayOf(
            Color.parseColor("#4DFFC253"),
            Color.parseColor("#4DDA4CC3"),
            Color.parseColor("#4D6136F4"),
            Color.parseColor("#4D0E62F7")
        )
    /**
     * These are the colour stops; past 75% of the gradient radius, CLAMP repeats the last colour.
     */
    private val stopOffsets = floatArrayOf(0.0f, 0.25f, 0.5f, 0.75f)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        innerPaint = Paint()
        outerPaint = Paint()
        outerPaint.isAntiAlias = true
        innerPaint.isAntiAlias = true
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (innerProgress == null || outerProgress == null) {
            return
        }
        if (innerProgress == 0f && outerProgress == 0f) {
            canvas.drawColor(Color.TRANSPARENT)
            return
        }
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        outerRadius = outerProgress!! * (width / 2).toFloat()
        innerRadius = innerProgress!! * (width / 2).toFloat()
        // The outer ring is drawn only from progress 0.67 up; for example, width 300 and progress
        // 0.8 give radius 120.
        if (outerProgress != 0f && outerProgress!! >= 0.67f){
            // kotlin.math.sin takes radians, so sin(45.0) is about 0.85, which puts the gradient
            // centre about 0.85 radius up and to the left. The gradient radius is twice the
            // circle's: radius 120 gives a shift of about 102 and a gradient radius of 240.
            val outerShader =
                RadialGradient(
                    (centerX - outerRadius!! * sin(45.0)).toFloat(),
                    (centerY - outerRadius!! * sin(45.0)).toFloat(),
                    outerRadius!! * 2,
                    outerColors,
                    stopOffsets,
                    Shader.TileMode.CLAMP
                )
            outerPaint.shader = outerShader
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(), outerRadius!!, outerPaint
            )
        }
        if (innerProgress != 0f){
            val innerShader =
                RadialGradient(
                    (centerX - innerRadius!! * sin(45.0)).toFloat(),
                    (centerY - innerRadius!! * sin(45.0)).toFloat(),
                    innerRadius!! * 2,
                    innerColors,
                    stopOffsets,
                    Shader.TileMode.CLAMP
                )
            innerPaint.shader = innerShader
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(), innerRadius!!, innerPaint
            )
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /** Sets the inner ring's progress (a fraction of half the width) and redraws. */
    fun setInnerRingProgress(progress: Float) {
        animating = true
        innerProgress = progress
        if (outerProgress == null) outerProgress = 0.0f
        invalidate()
    }

    /** Sets the outer ring's progress; it shows only from 0.67 on. */
    fun setOuterRingProgress(progress: Float) {
        animating = true
        outerProgress = progress
        if (innerProgress == null) innerProgress = 0.0f
        invalidate()
    }

    fun resetRipple(ripple: ValueAnimator) {
        // Nothing happens until a setter has run; after that, both progresses become 0, so the
        // next onDraw takes the transparent early return.
        if (animating) {
            ripple.pause()
            outerProgress = 0.0f
            innerProgress = 0.0f
            invalidate()
        }
    }

}
