/*
 * Draws a pill-shaped track divided into count equal slots, with a pill indicator over the
 * selected slot. setIndex clamps the index, mirrors slot positions for right-to-left layouts and
 * runs a 100 ms animator from the old slot's left edge to the new one. An update listener handed
 * this view receives that animator's values. onLayout snaps the indicator to the current slot
 * without animating. The constructor posts a SetIndexRunnable with index 0, after the view has
 * been laid out.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.IndicatorUpdateListener
import ai.photo.enhancer.photoclear.LocaleUtil
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SetIndexRunnable
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class LineIndicator : View {

    private val trackPaint = Paint()
    private val indicatorPaint = Paint()
    private var trackRect = RectF()
    /**
     * Fixed number of slots; each slot is width / count wide.
     */
    private var count = 5
    private var selectedIndex = 0
    private var fromRect = RectF()
    private var toRect = RectF()
    var indicatorRect = RectF()
    private var isReversed: Boolean

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {

        indicatorPaint.color = context.resources.getColor(R.color.white)
        trackPaint.color = context.resources.getColor(R.color.white_20)
        indicatorPaint.isAntiAlias = true
        trackPaint.isAntiAlias = true

        isReversed = LocaleUtil.isRtl(context)

        post(SetIndexRunnable(this, 0))
    }

    /**
     * The index is clamped to 0..count-1: with five slots, 7 becomes 4 and -1 becomes 0.
     */
    fun setIndex(index: Int) {
        val preIndex = selectedIndex
        selectedIndex = index
        if (selectedIndex < ZERO) {
            selectedIndex = ZERO
        }
        if (selectedIndex > count - 1) {
            selectedIndex = count - 1
        }
        // This is the previous slot in screen order. With five slots in RTL, a previous index of 1
        // is slot 3.
        val srcIndex = if (isReversed) {
            count - preIndex - 1
        } else {
            preIndex
        }
        // If the screen slot has not changed, no animator is created.
        if (srcIndex == displayIndex) return
        fromRect.top = ZERO.toFloat()
        fromRect.bottom = height.toFloat()
        // With width 500 and five slots, each slot is 100 px, so slot 1 spans x 100 to 200.
        fromRect.left = 1f * width / count * srcIndex
        fromRect.right = 1f * width / count * (srcIndex + 1)
        toRect.top = ZERO.toFloat()
        toRect.bottom = height.toFloat()
        toRect.left = 1f * width / count * displayIndex
        toRect.right = 1f * width / count * (displayIndex + 1)
        // Only left edges are animated, because both slots have the same width.
        val indicatorAnimator = ValueAnimator.ofFloat(fromRect.left, toRect.left)
                .apply {
                    duration = 100L
                    interpolator = LinearInterpolator()
                    addUpdateListener(IndicatorUpdateListener(this@LineIndicator))
                }
        indicatorAnimator.start()
    }

    /**
     * The selected index mapped to a screen slot; in RTL with five slots, index 0 is the rightmost
     * slot, 4.
     */
    private val displayIndex
        get() = if (isReversed) {
            count - selectedIndex - 1
        } else {
            selectedIndex
        }

    companion object {
        private const val ZERO = 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // If layout has not set the track yet, it is filled in here from the current size.
        if (trackRect.height() == 0f) {
            trackRect.set(ZERO.toFloat(), ZERO.toFloat(), width.toFloat(), height.toFloat())
        }
        canvas.drawRoundRect(trackRect, height / 2f, height / 2f, trackPaint)
        canvas.drawRoundRect(indicatorRect, height / 2f, height / 2f, indicatorPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A new layout resets the track and places the indicator directly on the current slot at
        // the new size.
        trackRect.set(ZERO.toFloat(), ZERO.toFloat(), width.toFloat(), height.toFloat())
        toRect.top = ZERO.toFloat()
        toRect.bottom = height.toFloat()
        toRect.left = 1f * width / count * displayIndex
        toRect.right = 1f * width / count * (displayIndex + 1)
        fromRect.set(toRect)
        indicatorRect.set(toRect)
    }
}
