/*
 * Draws a horizontal seek bar whose zero sits at the middle of the track, with progress running
 * from -max on the left to max on the right. The init block reads sizes, colors and the thumb
 * drawable from styled attributes. onDraw turns progress into a filled segment from the center
 * toward the thumb, then draws a center dot and the thumb. Touch handling shifts thumbBounds by
 * the finger's motion, converts the thumb center back into progress, clamps it and invalidates, so
 * the next draw repositions the thumb from the clamped value. thumbBounds is shared by both paths:
 * touch code starts from the size and position left by the latest draw.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import ai.photo.enhancer.photoclear.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt
import res.Styleables
import seekbar.SeekBarListener
import utils.DensityUtils

@SuppressLint("UseCompatLoadingForDrawables")
class CenterSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {


    private val cornerRadius: Float
    /**
     * Track thickness. It is a var because onDraw lowers it to the view height when the view is
     * shorter than the track, and that change persists.
     */
    private var trackHeight: Float
    /**
     * Diameter of the center dot; by default it is 2dp more than the track height.
     */
    private val centerSize: Float
    /**
     * Horizontal inset on each side of the track. It is set once to half the initial thumb width,
     * so a thumb centered on either end of the track stays inside the view.
     */
    private val trackInset: Float
    /**
     * Thumb width, also used as the thumb's height so the thumb is drawn square; onDraw shrinks it
     * to the view height in the same way as trackHeight.
     */
    private var thumbWidth: Float

    /**
     * Signed value kept within min..max by clampProgress; positive values fill to the right of
     * center and negative values fill to the left.
     */
    private var progress = 10
    var max = 100
    var min = -100

    private val trackPaint = Paint()
    private val progressPaint = Paint()
    private val centerPaint = Paint()

    private val trackRect = RectF()
    private val progressRect = RectF()
    var thumb: Drawable = resources.getDrawable(R.drawable.ic_J_seek_json_31, null)
    /**
     * Touch state: the x of the previous event, and whether a drag began with ACTION_DOWN.
     */
    var lastTouchX = 0f
    var dragging = false

    fun setListener(listener: SeekBarListener) {

    }

    /**
     * Thumb rectangle in view pixels. onDraw writes it from progress, and onTouchEvent shifts it
     * during a drag.
     */
    private  val thumbBounds = Rect()
    init {
        //  获取属性
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.centerSeekBar)


        // Indices are positions in Styleables.centerSeekBar: 4 is the starting progress (default
        // 10) and 1 is the max (default 100).
        progress = typedArray.getInt(4, 10)
       max = typedArray.getInt(1,100)

        val  progressColor = typedArray.getColor(5, Color.WHITE)
        val trackColor = typedArray.getColor(0, Color.BLACK)
        thumb = resources.getDrawable(
            typedArray.getResourceId(
                8,
                R.drawable.ic_J_seek_json_31
            ), null)
        cornerRadius = typedArray.getDimension(
            7,
            DensityUtils.dpToPx(context, 3f)
        )
         trackHeight = typedArray.getDimension(
            6,
            DensityUtils.dpToPx(context, 3f)
        )
        centerSize = typedArray.getDimension(
            3,
            trackHeight + DensityUtils.dpToPx(context, 2f)
        )
        thumbWidth = typedArray.getDimension(
            9,
            DensityUtils.dpToPx(context, 15f)
        )
        trackInset = thumbWidth / 2

        // 初始化画笔
        min=-max
        trackPaint.color = trackColor
        trackPaint.isAntiAlias = true
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true

        centerPaint.color = progressColor
        centerPaint.isAntiAlias = true

        val  minHeight = DensityUtils.dpToPx(context, 25f)
        // Pulls an out-of-range attribute value into range before the first draw, so 150 with max
        // 100 becomes 100.
        clampProgress()
        typedArray.recycle()

    }
    /**
     * Clamps progress to min..max; with max 100 and min -100, 130 becomes 100 and -140 becomes
     * -100.
     */
    private fun clampProgress() {
        if (progress > max) {
            progress = max
        }
        if (progress < min) {
            progress = min
        }
    }
    /**
     * Sets progress from code, clamps it and schedules a redraw.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        clampProgress()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Skips drawing until the view has been measured to a nonzero size.
        if (width == 0 || height == 0) return
        clampProgress()

        // 轨道高于视图时压缩为视图高度
        var trackTop = 0f
        // Centers the track vertically when it fits; otherwise the track takes the full height
        // from top 0.
        if (height - trackHeight >= 0) {
            trackTop = height / 2f - trackHeight / 2
        } else {
            trackHeight = height.toFloat()
        }


        // Despite its name this holds the thumb's top edge, which centers a thumbWidth-tall square
        // vertically. It stays 0 when the thumb is at least as tall as the view.
        var thumbCenterY = 0f
        if (height - thumbWidth > 0) {
            thumbCenterY = height / 2f - thumbWidth / 2
        } else {
            thumbWidth = height.toFloat()
        }

        // The track spans the width minus trackInset on each side; for example, width 400 with
        // trackInset 20 gives 20..380, which is 360 wide.
        trackRect.set(
            trackInset,
            trackTop,
            width - trackInset,
            trackTop + trackHeight
        )

        // 画轨道背景
        canvas.drawRoundRect(
            trackRect,
            cornerRadius,
            cornerRadius,
            trackPaint
        )


        // The segment runs from the view center outward by half the track width times
        // progress/max. With width 400, track 360, progress 50 and max 100, the right edge is 200
        // + 180*50/100 = 290, and the thumb is centered on that edge.
        if (progress >= 0) {
            progressRect.set(
                (width / 2).toFloat(),
                trackRect.top,
                (width / 2).toFloat() + trackRect.width() / 2 * progress / max,
                trackRect.top + trackHeight
            )

            // 设置滑块位置(左，上，右，下)
            thumbBounds.set(
                (progressRect.right - thumbWidth / 2).roundToInt(),
                (thumbCenterY).roundToInt(),
                (progressRect.right + thumbWidth / 2).roundToInt(),
                (thumbCenterY + thumbWidth).roundToInt()
            )
        } else {
            // Mirrors the positive case, using the absolute value to extend the segment left of
            // center and centering the thumb on its left edge.
            progressRect.set(
                (width / 2).toFloat() - trackRect.width() / 2 * Math.abs(progress) / max,
                trackRect.top,
                (width / 2).toFloat(),
                trackRect.top + trackHeight
            )

            // 设置滑块位置(左，上，右，下)
            thumbBounds.set(
                (progressRect.left - thumbWidth / 2).roundToInt(),
                (thumbCenterY).roundToInt(),
                (progressRect.left + thumbWidth / 2).roundToInt(),
                (thumbCenterY + thumbWidth).roundToInt()
            )

        }
        // 画进度条
        thumb.setBounds(thumbBounds)
        // The segment is drawn over the track, the center dot over the segment, and the thumb last
        // so it sits on top.
        canvas.drawRoundRect(
            progressRect,
            cornerRadius,
            cornerRadius,
            progressPaint
        )

        // 画中心点
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            centerSize / 2,
            centerPaint
        )
        thumb.draw(canvas)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // A null event matches no branch and falls through to the superclass.
        when (event?.action) {
            // A press jumps the thumb so its center is under the finger, keeping the width the
            // last draw gave it.
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                lastTouchX = event.x

                // 限制滑块位置在进度条范围内
                var fLeft = lastTouchX -thumbBounds.width()/2;
                var fRight = fLeft + thumbBounds.width();

                if (fLeft < 0) {
                    fLeft = 0f
                }
                if (fRight > width) {
                    fRight = width.toFloat()
                }
                thumbBounds.left = fLeft.roundToInt()
                thumbBounds.right = fRight.roundToInt()
                // Maps the offset of the thumb center from the view center to progress, with half
                // the track width equal to max. A thumb spanning 270..310 in a 400-wide view with
                // a 360 track gives 100*2*(20+270-200)/360 = 50. The inner terms are Int, and
                // dividing by trackRect.width() makes the result Float.
                val nowPrecess = max*2*(thumbBounds.width()/2 +thumbBounds.left - width/2)/trackRect.width()
                progress = nowPrecess.roundToInt()
                clampProgress()
                invalidate()
                return true

            }

            // Moves the thumb by the change since the last event, not to the finger's absolute x.
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    var dx = event.x - lastTouchX

                    // 限制滑块位置在进度条范围内
                    if (dx < 0 && thumbBounds.left + dx <=0) {
                        dx = -thumbBounds.left.toFloat()
                    }
                    if (dx > 0 && thumbBounds.right + dx>=width) {
                        dx = (width - thumbBounds.right).toFloat()
                    }

                    // lastTouchX is updated even when dx was limited, so finger motion past an
                    // edge is dropped rather than carried into the next event.
                    lastTouchX = event.x
                    val fLeft = thumbBounds.left + dx;
                    val fRight = thumbBounds.right + dx
                    thumbBounds.left = fLeft.roundToInt()
                    thumbBounds.right = fRight.roundToInt()
                    val nowPrecess = max*2*(thumbBounds.width()/2 +thumbBounds.left - width/2)/trackRect.width()
                    progress = nowPrecess.roundToInt()
                    clampProgress()
                    invalidate()
                    return true
                }
            }

            // Applies the final movement the same way as ACTION_MOVE, then ends the drag.
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    var dx = event.x - lastTouchX

                    // 限制滑块位置在进度条范围内
                    if (dx < 0 && thumbBounds.left + dx <=0) {
                        dx = -thumbBounds.left.toFloat()
                    }
                    if (dx > 0 && thumbBounds.right + dx>=width) {
                        dx = (width - thumbBounds.right).toFloat()
                    }

                    lastTouchX = event.x
                    val fLeft = thumbBounds.left + dx;
                    val fRight = thumbBounds.right + dx
                    thumbBounds.left = fLeft.roundToInt()
                    thumbBounds.right = fRight.roundToInt()
                    val nowPrecess = max*2*(thumbBounds.width()/2 +thumbBounds.left - width/2)/trackRect.width()
                    progress = nowPrecess.roundToInt()
                    clampProgress()
                    dragging = false
                    invalidate()
                    return true
                }
            }
        }
        // Reached for a move or up with no drag in progress, or for any other action; View's
        // default handling then processes the event.
        return super.onTouchEvent(event)


    }


}
