/*
 * Draws a horizontal track with stepCount evenly spaced dots whose size changes linearly from the
 * first dot to the last. A round thumb sits on the selected step, or follows the finger while
 * dragging. A press reports the start of a drag, and moves report the finger's position as a
 * percentage from 0 to 100. Release snaps to the nearest step through setSelectedIndex, which
 * notifies only when the index changes. Styling is read by position from
 * StyleableAttrs.StepSeekBar, with dimension resources as fallbacks.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import home.StyleableAttrs
import kotlin.math.roundToInt

/**
 * 步骤拖动条
 */
class StepSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * onStepSelected receives a step index, onStepDragged a percentage from 0 to 100, and
     * onDragStateChanged 0 on press and 1 on release.
     */
    interface StepChangeListener {
        fun onStepSelected(index: Int)

        fun onStepDragged(index: Int)

        fun onDragStateChanged(index: Int)
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
    }

    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private var stepCount = 4
    private var selectedIndex = 0
    private var dotStartRadius = 0f
    private var dotEndRadius = 0f
    private var thumbWidth = 0f
    private var strokeWidth = 0f
    private var padding = 0f

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.StepSeekBar).apply {
            stepCount = getInt(7, stepCount)
            selectedIndex = getInt(5, selectedIndex)
            val trackColor = getColor(1, Color.WHITE)
            val dotColor = getColor(0, Color.WHITE)
            dotStartRadius = getDimension(4, context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px8).toFloat())
            dotEndRadius = getDimension(3, context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px8).toFloat())
            val thumbColor = getColor(8, Color.WHITE)
            val ringColor = getColor(10, Color.WHITE)
            thumbWidth = getDimension(9, context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px21).toFloat())
            strokeWidth = getDimension(11, context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px5).toFloat())
            val trackStrokeWidth = getDimension(2, context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px5).toFloat())
            padding = getDimension(6, context.resources.getDimensionPixelSize(bi.pc.core.R.dimen.px10).toFloat())
            // The array is recycled here because its values are already copied into locals and
            // fields, which the paints take up below.
            recycle()

            trackPaint.strokeWidth = trackStrokeWidth
            trackPaint.color = trackColor
            dotPaint.color = dotColor
            ringPaint.strokeWidth = strokeWidth
            ringPaint.color = ringColor
            thumbPaint.color = thumbColor
        }
    }

    private var listener: StepChangeListener? = null

    fun setOnStepChangeListener(listener: StepChangeListener) {
        this.listener = listener
    }

    fun setSelectedIndex(index: Int) {
        // With 4 steps, 9 becomes 3 and -2 becomes 0; setting the current index again calls no
        // listener.
        val coerced = index.coerceIn(0, stepCount - 1)
        if (selectedIndex != coerced) {
            selectedIndex = coerced
            invalidate()
            listener?.onStepSelected(selectedIndex)
        }
    }

    fun setStepCount(count: Int) {
        // Counts under 2 are ignored, which keeps the stepCount - 1 divisors nonzero.
        if (count >= 2) {
            stepCount = count
            invalidate()
        }
    }

    fun setDotWidth(width: Float) {
        // Only the first dot's size changes; the last dot keeps dotEndRadius.
        dotStartRadius = width
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        trackPaint.strokeWidth = width
        ringPaint.strokeWidth = width
        invalidate()
    }

    fun setThumbWidth(width: Float) {
        thumbWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return

        // Insetting the track by half the thumb keeps the thumb inside the view at either end.
        val trackLeft = padding + thumbWidth / 2
        val trackRight = w - padding - thumbWidth / 2
        val trackY = h / 2f
        // With width 300, padding 10 and thumb 20, the track runs from 20 to 280, and 4 steps sit
        // about 86.7 apart.
        val stepSpacing = if (stepCount <= 1) 0f else (trackRight - trackLeft) / (stepCount - 1)
        canvas.drawLine(trackLeft, trackY, trackRight, trackY, trackPaint)
        val dotRadiusDiff = (dotEndRadius - dotStartRadius) / (stepCount - 1)
        for (i in 0 until stepCount) {
            val cx = trackLeft + i * stepSpacing
            // The sizes act as diameters and are halved: from 8 to 16 over 4 steps, the radii are
            // 4, about 5.3, about 6.7 and 8.
            val radius = (dotStartRadius + dotRadiusDiff * i) / 2
            canvas.drawCircle(cx, trackY, radius, dotPaint)
        }
        val thumbX = if (dragging) {
            dragX.coerceIn(trackLeft, trackRight)
        } else {
            (trackLeft + selectedIndex * stepSpacing).coerceIn(trackLeft, trackRight)
        }

        // Fill and ring share one radius; the ring's stroke straddles the edge, reaching half of
        // strokeWidth beyond it.
        canvas.drawCircle(thumbX, trackY, thumbWidth / 2, thumbPaint)
        canvas.drawCircle(thumbX, trackY, thumbWidth / 2, ringPaint)
    }

    private var dragging = false
    private var dragX = 0f
    /**
     * lastIndex holds the last percentage reported, so moves that round to the same percentage
     * stay silent.
     */
    private var lastIndex = 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets a disabled bar's touches reach the parent.
        if (!isEnabled) return false
        val w = width
        val trackLeft = padding + thumbWidth / 2
        val trackRight = w - padding - thumbWidth / 2

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onDragStateChanged(0)
                dragging = true
                // Because of this reset to 0, a drag that begins at the track's left end reports
                // nothing until it leaves 0%.
                lastIndex = 0
                dragX = event.x.coerceIn(trackLeft, trackRight)
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    dragX = event.x.coerceIn(trackLeft, trackRight)
                    // 拖动位置的百分比
                    val i = (((dragX - trackLeft) / (trackRight - trackLeft)) * 100).roundToInt().coerceIn(0, 100)
                    if (i != lastIndex) {
                        lastIndex = i
                        listener?.onStepDragged(i)
                    }
                    invalidate()
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // The release is reported before the snap, so the listener sees the drag end
                    // before any onStepSelected.
                    listener?.onDragStateChanged(1)
                    dragging = false
                    val stepSpacing = (trackRight - trackLeft) / (stepCount - 1)
                    // With a spacing of about 86.7, a dragX of 160 gives about 1.6, which rounds
                    // to index 2.
                    val index = ((dragX - trackLeft) / stepSpacing).roundToInt().coerceIn(0, stepCount - 1)
                    setSelectedIndex(index)
                }
                invalidate()
                return true
            }

            else -> {
                return super.onTouchEvent(event)
            }
        }
    }
}
