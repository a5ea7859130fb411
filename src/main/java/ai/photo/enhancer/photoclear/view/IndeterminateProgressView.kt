/*
 * Shows an indeterminate bar: a rounded track with a gradient-filled rounded segment between the
 * fractions progressStart and progressEnd of the width. Two AnimatorSets each play two
 * ValueAnimators over the same range, starting together. Each set gets a listener that is handed
 * the other set, and each animator gets an update object that is handed this view. Its public
 * progress fields are what onDraw reads. The chains start in the constructor and are paused on
 * detach and resumed on attach.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.ChainRestartListener
import ai.photo.enhancer.photoclear.ChainStartListener
import ai.photo.enhancer.photoclear.FirstSweepListener
import ai.photo.enhancer.photoclear.FirstSweepUpdate
import ai.photo.enhancer.photoclear.FourthSweepUpdate
import ai.photo.enhancer.photoclear.LocaleUtil
import ai.photo.enhancer.photoclear.SecondSweepUpdate
import ai.photo.enhancer.photoclear.ThirdSweepListener
import ai.photo.enhancer.photoclear.ThirdSweepUpdate
import android.animation.AnimatorSet
import android.animation.ValueAnimator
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
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

class IndeterminateProgressView : View {

    /**
     * onDraw reads these as fractions of the width. For example, 0.2 and 0.6 on a 500 px view give
     * a segment from x 100 to x 300.
     */
    var progressStart = 0f
    var progressEnd = 0f
    private var progressRect: RectF = RectF()
    /**
     * Used for the segment gradient when isForward is false, and forwardColors when it is true.
     * Each array matches gradientStops index by index.
     */
    private val reverseColors = intArrayOf(Color.parseColor(""),
        Color.parseColor(""), Color.parseColor(""),
        Color.parseColor(""))
    private val forwardColors = intArrayOf(Color.parseColor(""),
            Color.parseColor(""), Color.parseColor(""),
            Color.parseColor(""))
    private val gradientStops = floatArrayOf(0.1f, 0.4f, 0.85f, 1f)

    /**
     * True when LocaleUtil reports a right-to-left layout; it sets both the animator direction and
     * which end order onDraw accepts.
     */
    private val isForward by lazy {
        if (LocaleUtil.isRtl(context)) {
            true
        } else {
            false
        }
    }

    /**
     * Computed once, on the first draw, as half the height, which gives the bars fully rounded
     * ends.
     */
    private val radiusValue: Number by lazy {
        height * 0.5f
    }

    private var trackPaint: Paint? = null

    private var progressPaint:  Paint? = null

    private val animatorChainOne = AnimatorSet()
    private val animatorChainTwo = AnimatorSet()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    private fun getRadius(): Float {
        return radiusValue.toFloat()
    }

    init {
        trackPaint  = Paint().apply {
            isAntiAlias = true
        }
        trackPaint?.color  = Color.parseColor("")
        progressPaint = Paint().apply {
            isAntiAlias = true
        }

        // 四段动画共用同一组起止值
        val progressChain = if (isForward) {
            // For right-to-left layouts the animators run from 1 down to 0.
            floatArrayOf(1f, 0f)
        } else {
            floatArrayOf(0f, 1f)
        }
        // Chain one lasts 1200 ms: an 800 ms linear sweep alongside a 1000 ms accelerating sweep
        // delayed by 200 ms.
        val progressFirst = ValueAnimator.ofFloat(*progressChain).apply {
            duration = 800L
            interpolator = LinearInterpolator()
            addListener(FirstSweepListener(this@IndeterminateProgressView, progressChain))
            addUpdateListener(FirstSweepUpdate(this@IndeterminateProgressView))
        }
        val progressSecond = ValueAnimator.ofFloat(*progressChain).apply {
            duration = 1000L
            startDelay = 200L
            interpolator = AccelerateInterpolator()
            addUpdateListener(SecondSweepUpdate(this@IndeterminateProgressView))
        }
        // Chain two lasts 900 ms: a 700 ms decelerating sweep alongside another delayed by 200 ms.
        val progressThird = ValueAnimator.ofFloat(*progressChain).apply {
            duration = 700L
            interpolator = DecelerateInterpolator()
            addListener(ThirdSweepListener(this@IndeterminateProgressView, progressChain))
            addUpdateListener(ThirdSweepUpdate(this@IndeterminateProgressView))
        }
        val progressFourth = ValueAnimator.ofFloat(*progressChain).apply {
            duration = 700L
            startDelay = 200L
            interpolator = DecelerateInterpolator()
            addUpdateListener(FourthSweepUpdate(this@IndeterminateProgressView))
        }
        // play().with() starts both animators together, and the start delays stagger them; the
        // hand-off between the two sets is left to the listeners added to each.
        animatorChainOne.play(progressFirst).with(progressSecond)
        animatorChainOne.addListener(ChainStartListener(animatorChainTwo))
        animatorChainTwo.play(progressThird).with(progressFourth)
        animatorChainTwo.addListener(ChainRestartListener(animatorChainOne))
        // The chain starts before the view is attached; onAttachedToWindow resumes it and
        // onDetachedFromWindow pauses it.
        animatorChainOne.start()
    }

    companion object {
        private const val ZERO = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animatorChainOne.resume()
        animatorChainTwo.resume()
    }

    override fun onDetachedFromWindow() {
        animatorChainOne.pause()
        animatorChainTwo.pause()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val trackPaintInstance = trackPaint ?: return
        val progressPaintInstance = progressPaint ?: return
        // When the ends are crossed for the current direction, neither the segment nor the track
        // is drawn. For example, left to right with start 0.6 and end 0.3 draws nothing.
        if (if (isForward) progressStart < progressEnd else progressStart > progressEnd) {
            return
        }
        val surfaceRect = RectF(
            0f, 0f,
            width.toFloat(), height.toFloat()
        )
        progressRect.set(
            width * progressStart,
            0f,
            width * progressEnd,
            height + 0f
        )
        // In both branches the gradient runs from the segment's left x at the top to its right x
        // at the bottom; only the colour array differs.
        progressPaint?.shader = if (isForward) {
            LinearGradient(
                width * progressEnd, 0f, width * progressStart,
                height.toFloat(), forwardColors, gradientStops, Shader.TileMode.CLAMP
            )
        } else {
            LinearGradient(
                width * progressStart, 0f, width * progressEnd,
                height.toFloat(), reverseColors, gradientStops, Shader.TileMode.CLAMP
            )
        }

        canvas.drawRoundRect(surfaceRect, getRadius(), getRadius(), trackPaintInstance)
        canvas.drawRoundRect(progressRect, getRadius(), getRadius(), progressPaintInstance)
    }
}
