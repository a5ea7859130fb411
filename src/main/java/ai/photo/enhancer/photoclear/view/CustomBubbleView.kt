/*
 * Draws a speech bubble: a pill-shaped body with half-circle ends and a small rounded arrow on one
 * side, filled, stroked or both. The constructor reads XML attributes into public fields and the
 * two paints. onLayout then fits bubbleRectF inside the view and clamps arrowWidth and
 * arrowAbsoluteX to the end-cap radius. onDraw builds a fresh Path for the chosen side from those
 * values and hands it to drawBubble, so it relies on onLayout having run first. For top and bottom
 * arrows cornerRadius is the arrow's height, taken off the body; for left and right arrows it is
 * the gap between the body's end cap and the bubble edge.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.credits2.isAppRtl
import utils.DensityUtils as ScreenUtils
import com.photo.ai.king.R
import contextutil.ColorUtils
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Only this two-argument constructor exists; with a null attrs no attribute has a value, and every
 * field keeps the default given below.
 */
class CustomBubbleView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * drawBubble compares drawStyle with these values; NONE_STATE draws fill then stroke, and any
     * other value draws nothing.
     */
    val STROKE_ONLY = 1
    val FILL_ONLY = 2

    /**
     * onDraw has one branch for each of these four arrowSide values and draws nothing for any
     * other value.
     */
    val ARROW_TOP = 10
    val ARROW_BOTTOM = 11
    val ARROW_LEFT = 12
    val ARROW_RIGHT = 13

    /**
     * Used only when arrowAbsoluteX is not -1 and the arrow is on the top or bottom. LEFT takes
     * arrowAbsoluteX as the tip's x in view coordinates; RIGHT takes it as the tip's distance left
     * of the bubble's right edge.
     */
    val ARROW_ABSOLUTE_LEFT = 21
    val ARROW_ABSOLUTE_RIGHT = 22


    companion object {
        /**
         * Default drawStyle, under which drawBubble paints both fill and stroke.
         */
        const val NONE_STATE = 0
    }

    private val bgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    /**
     * Set in onLayout to the view bounds shrunk by inset on every side; all path geometry in
     * onDraw is measured from it.
     */
    private val bubbleRectF: RectF by lazy { RectF() }


    private val strokePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    /**
     * These are plain properties: assigning one later neither redraws nor relayouts, and the
     * paints take bgColor, strokeColor and strokeWidth only once, in init.
     */
    var drawStyle = NONE_STATE
    var arrowSide = ARROW_TOP
    var bgColor = ColorUtils.getColor(context, R.color.white)
    var strokeColor = ColorUtils.getColor(context, R.color.color_33c363)
    var strokeWidth = ScreenUtils.dpToPx(context, 2f)
    /**
     * Overwritten with strokeWidth in init, so the default 5 applies to no built view.
     */
    var inset = 5f
    /**
     * Places top and bottom arrows along the straight edge when arrowAbsoluteX is -1: 0 puts the
     * arrow's left base at the straight edge's left end, 1 puts its right base at the right end.
     */
    var arrowRatio: Float = 0.5f
    /**
     * onDraw uses this as the arrow's depth rather than as a corner radius; the end caps are half
     * circles whose size comes from the bubble height.
     */
    var cornerRadius = ScreenUtils.dpToPx(context, 10f)
    /**
     * Full width of the arrow's base in pixels; onLayout caps it at the top/bottom end-cap radius.
     */
    var arrowWidth = ScreenUtils.dpToPx(context, 10f)
    /**
     * -1 means unset, so top and bottom arrows are placed by arrowRatio; any other value selects
     * absolute placement by arrowPositionMode.
     */
    private var arrowAbsoluteX = -1f
    // Width last set from outside, and the width onLayout last derived from it.
    private var requestedArrowWidth = 0f
    /**
     * NaN compares unequal to every value, so the first onLayout always takes arrowWidth as set
     * from outside.
     */
    private var layoutArrowWidth = Float.NaN
    var arrowPositionMode =ARROW_ABSOLUTE_LEFT
    /**
     * In pixels, not dp. The rounded tip is a quadratic curve with the tip as control point and
     * end points this far from it on both axes, so the curve peaks halfway: 2 px short of the tip
     * for a top arrow.
     */
    private val arrowCurve = 4f

    init {
        // In right-to-left layouts the whole view is mirrored horizontally, so ARROW_LEFT shows on
        // the right and an absolute-left x counts from the visual right edge.
        if(context. isAppRtl(context)) {
            scaleX = -1f
        }
        // Each attribute is read only when present, so absent ones keep the defaults above.
        val atr = context.obtainStyledAttributes(attrs, com.photo.ai.king.R.styleable.CustomBubbleView)

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_drawStyle)) {
            drawStyle = atr.getInt(com.photo.ai.king.R.styleable.CustomBubbleView_drawStyle, NONE_STATE)
        }

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_arrowSide)) {
            arrowSide = atr.getInt(com.photo.ai.king.R.styleable.CustomBubbleView_arrowSide, ARROW_TOP)
        }

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_bgColor)) {
            bgColor = atr.getColor(com.photo.ai.king.R.styleable.CustomBubbleView_bgColor,
                ColorUtils.getColor(context, R.color.white))
        }
        bgPaint.setColor(bgColor)

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_strokeColor)) {
            strokeColor = atr.getColor(com.photo.ai.king.R.styleable.CustomBubbleView_strokeColor,
                ColorUtils.getColor(context, R.color.color_33c363))
        }
        strokePaint.setColor(strokeColor)

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_strokeWidth)) {
            strokeWidth = atr.getDimension(com.photo.ai.king.R.styleable.CustomBubbleView_strokeWidth,
                ScreenUtils.dpToPx(
                    context,
                    2f))
        }
        strokePaint.strokeWidth = strokeWidth
        // A stroke straddles its path, half of it outside; insetting the bubble by the whole
        // stroke width keeps that outer half inside the view.
        inset = strokeWidth

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_cornerRadius)) {
            cornerRadius =
                atr.getDimension(com.photo.ai.king.R.styleable.CustomBubbleView_cornerRadius,
                    ScreenUtils.dpToPx(
                        context,
                        10f))
        }

        // Clamped to 0..1 only here; a value assigned to arrowRatio later is used as given.
        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_arrowRatio)) {
            arrowRatio = atr.getFloat(com.photo.ai.king.R.styleable.CustomBubbleView_arrowRatio, 0f)
            if (arrowRatio < 0f) {
                arrowRatio = 0f
            }
            if (arrowRatio > 1f) {
                arrowRatio = 1f
            }
        }

        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_arrowWidth)) {
            arrowWidth = atr.getDimension(com.photo.ai.king.R.styleable.CustomBubbleView_arrowWidth,
                ScreenUtils.dpToPx(
                    context,
                    10f))
        }
        // getDimension turns the XML dimension into pixels; the value is clamped only later, in
        // onLayout.
        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_arrowAbsoluteX)) {
            arrowAbsoluteX =
                atr.getDimension(com.photo.ai.king.R.styleable.CustomBubbleView_arrowAbsoluteX, -1f)
        }
        if (atr. hasValue(com.photo.ai.king.R.styleable.CustomBubbleView_arrowPositionMode)) {
            arrowPositionMode =
                atr.getInt(com.photo.ai.king.R.styleable.CustomBubbleView_arrowPositionMode, ARROW_ABSOLUTE_LEFT)
        }
        // Returns the TypedArray to the system for reuse; it must not be read after this.
        atr.recycle()
    }

    /**
     * Fill goes first so the stroke stays visible on top. Fill treats every open contour as closed
     * while stroke does not, which the two-contour paths of the side arrows rely on.
     */
    fun drawBubble(canvas: Canvas, path: Path) {
        if (drawStyle == NONE_STATE) {
            canvas.drawPath(path, bgPaint)
            canvas.drawPath(path, strokePaint)
        } else if (drawStyle == STROKE_ONLY) {
            canvas.drawPath(path, strokePaint)
        } else if (drawStyle == FILL_ONLY) {
            canvas.drawPath(path, bgPaint)
        }
    }

    /**
     * Angles follow Android's convention: 0° points right, and because y grows downward a positive
     * sweep turns clockwise on screen.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rectLeft = bubbleRectF.left
        val rectRight = bubbleRectF.right
        val rectTop = bubbleRectF.top
        val rectBottom = bubbleRectF.bottom
        if (arrowSide == ARROW_LEFT) {
            // Side-arrow caps are half circles spanning the full bubble height with radius rr; the
            // left cap is shifted right by cornerRadius, which leaves room for the arrow between
            // the bubble edge and the cap.
            val rr = bubbleRectF.height() / 2f
            val absoluteArrowPointX = bubbleRectF.left
            val leftRect = RectF(rectLeft + cornerRadius,
                rectTop,
                rectLeft + cornerRadius + rr * 2,
                rectBottom)
            val rightRect =
                RectF(rectRight - rr * 2,
                    rectTop,
                    rectRight,
                    rectBottom)
            // The tip lies on the bubble's left edge at mid-height; arrowWidth, arrowRatio and
            // arrowAbsoluteX play no part for side arrows.
            val absoluteArrowPoint = PointF(absoluteArrowPointX, height / 2f)
            val arrowTopCur =
                PointF(absoluteArrowPointX + arrowCurve,
                    height / 2f - arrowCurve)
            val arrowBottomCur = PointF(absoluteArrowPointX + arrowCurve,
                height / 2f + arrowCurve)
            // The outline is two open contours from the right middle: the top one goes
            // counterclockwise over the top and down the left cap to -160°, then round the tip;
            // the bottom one mirrors it to +160°. Filled, each closes back to its start so the
            // halves join; stroked, no line crosses the middle.
            val topPath = Path()
            topPath.moveTo(rectRight, height / 2f)
            topPath.arcTo(rightRect, 0f, -90f)
            topPath.lineTo(rectLeft + cornerRadius + rr, rectTop)
            topPath.arcTo(leftRect, -90f, -70f)
            topPath.lineTo(arrowTopCur.x, arrowTopCur.y)
            topPath.quadTo(absoluteArrowPoint.x, absoluteArrowPoint.y, arrowBottomCur.x, arrowBottomCur.y)
            val bottomPath = Path()
            bottomPath.moveTo(rectRight, height / 2f)
            bottomPath.arcTo(rightRect, 0f, 90f)
            bottomPath.lineTo(rectLeft + cornerRadius + rr, rectBottom)
            bottomPath.arcTo(leftRect, 90f, 70f)
            bottomPath.lineTo(arrowBottomCur.x, arrowBottomCur.y)
            val combinePath = Path()
            combinePath.addPath(topPath)
            combinePath.addPath(bottomPath)
            drawBubble(canvas, combinePath)
        } else if (arrowSide == ARROW_RIGHT) {
            // Mirror of the left case: the right cap is pulled in by cornerRadius, the tip sits on
            // the bubble's right edge at mid-height, and the cap arcs stop 70° past top and
            // bottom, at -20° and 20°.
            val rr = bubbleRectF.height() / 2f
            val absoluteArrowPointX = bubbleRectF.right
            val leftRect = RectF(rectLeft, rectTop, rectLeft + rr * 2, rectBottom)
            val rightRect =
                RectF(rectRight - rr * 2 - cornerRadius,
                    rectTop,
                    rectRight - cornerRadius,
                    rectBottom)
            val absoluteArrowPoint = PointF(absoluteArrowPointX, height / 2f)
            val arrowTopCur =
                PointF(absoluteArrowPointX - arrowCurve,
                    height / 2f - arrowCurve)
            val arrowBottomCur = PointF(absoluteArrowPointX - arrowCurve,
                height / 2f + arrowCurve)
            val topPath = Path()
            topPath.moveTo(rectLeft, height / 2f)
            topPath.arcTo(leftRect, -180f, 90f)
            topPath.lineTo(width - rr - cornerRadius, rectTop)
            topPath.arcTo(rightRect, -90f, 70f)
            topPath.lineTo(arrowTopCur.x, arrowTopCur.y)
            topPath.quadTo(absoluteArrowPoint.x, absoluteArrowPoint.y, arrowBottomCur.x, arrowBottomCur.y)
            val bottomPath = Path()
            bottomPath.moveTo(rectLeft, height / 2f)
            bottomPath.arcTo(leftRect, -180f, -90f)
            bottomPath.lineTo(width - rr - cornerRadius, rectBottom)
            bottomPath.arcTo(rightRect, 90f, -70f)
            bottomPath.lineTo(arrowBottomCur.x, arrowBottomCur.y)
            val combinePath = Path()
            combinePath.addPath(topPath)
            combinePath.addPath(bottomPath)
            drawBubble(canvas, combinePath)
        } else if (arrowSide == ARROW_TOP) {
            // Top arrows take cornerRadius off the body: the body spans rectTop + cornerRadius to
            // rectBottom, and the cap radius rr equals the r onLayout used for its clamps.
            val rr = (bubbleRectF.height() - cornerRadius) / 2f
            val leftRect = RectF(rectLeft, rectTop + cornerRadius, rectLeft + rr * 2, rectBottom)
            val rightRect =
                RectF(rectRight - rr * 2,
                    rectTop + cornerRadius,
                    rectRight,
                    rectBottom)
            val combinePath = Path()
            if (arrowAbsoluteX == -1f) {
                // The tip slides along the straight edge, less one arrow width. With left 0, right
                // 200, rr 20, arrowWidth 20 and ratio 0.5 it lands at 20 + 10 + (200 - 40 - 20) *
                // 0.5 = 100; ratio 0 gives 30 and ratio 1 gives 170, so both bases stay between 20
                // and 180.
                val arrowPoint =
                    PointF(rectLeft + rr + arrowWidth / 2 + (rectRight - rectLeft - rr * 2 - this.arrowWidth) * arrowRatio,
                        rectTop)
                val arrowLeft =
                    PointF(rectLeft + rr + arrowWidth / 2 + (rectRight - rectLeft - rr * 2 - this.arrowWidth) * arrowRatio - arrowCurve,
                        rectTop + arrowCurve)
                val arrowRight =
                    PointF(rectLeft + rr + arrowWidth / 2 + (rectRight - rectLeft - rr * 2 - this.arrowWidth) * arrowRatio + arrowCurve,
                        rectTop + arrowCurve)
                val arrowLeftBottom =
                    PointF(arrowPoint.x - arrowWidth / 2, rectTop + cornerRadius)
                val arrowRightBottom =
                    PointF(arrowPoint.x + arrowWidth / 2, rectTop + cornerRadius)
                // One closed contour, clockwise: along the top to the arrow, over the tip, on to
                // the right cap, down and around it, back along the bottom, and round the left cap
                // to end at the start.
                combinePath.moveTo(rectLeft + rr, rectTop + cornerRadius)
                combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                combinePath.lineTo(rectRight - rr, rectTop + cornerRadius)
                combinePath.arcTo(rightRect, -90f, 180f)
                combinePath.lineTo(rectLeft + rr, rectBottom)
                combinePath.arcTo(leftRect, 90f, 180f)
            } else {
                //绝对坐标定位
                if (arrowPositionMode == ARROW_ABSOLUTE_LEFT) {
                    //绝对坐标从左右
                    val absoluteArrowPointX = arrowAbsoluteX
                    // After onLayout the tip lies within r - arrowWidth/2 of either straight-edge
                    // end, so no base reaches more than arrowWidth ≤ r past a cap centre and the
                    // square roots below stay real.
                    val arrowPoint = PointF(absoluteArrowPointX, rectTop)
                    val arrowLeft =
                        PointF(absoluteArrowPointX - arrowCurve,
                            rectTop + arrowCurve)
                    val arrowRight =
                        PointF(absoluteArrowPointX + arrowCurve,
                            rectTop + arrowCurve)
                    val arrowRightBottom =
                        PointF(absoluteArrowPointX + arrowWidth / 2, rectTop + cornerRadius)
                    // The left base is on the straight edge only when it lies right of the left
                    // cap's centre at rectLeft + rr; otherwise the else branch puts it on the
                    // cap's curve.
                    if (arrowPoint.x > rectLeft + rr + arrowWidth / 2) {
                        val arrowLeftBottom =
                            PointF(arrowPoint.x - arrowWidth / 2, rectTop + cornerRadius)
                        combinePath.moveTo(rectLeft + rr, rectTop + cornerRadius)
                        combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        if (arrowRightBottom.x > rectRight - rr) {
                            // The right arrow base lies on the right end cap, placed on its curve.
                            val distanceX = arrowRightBottom.x - rectRight + rr
                            // The cap centre lies at rectBottom - rr, and the upper point of the
                            // circle at distanceX is taken. E.g. rr 20, distanceX 12: the base is
                            // 16 above the centre, and the angle is atan2(-16, 12), about -53.13°.
                            val arrowRightBottomY =
                                rectBottom - rr - sqrt((rr * rr - distanceX * distanceX).toDouble()).toFloat()
                            val angle =
                                Math.toDegrees(atan2(arrowRightBottomY - rectBottom + rr, distanceX).toDouble()).toFloat()
                            combinePath.lineTo(arrowRightBottom.x, arrowRightBottomY)
                            // A sweep of 90 - angle (143.13° in that example) runs clockwise from
                            // the base down the cap to its bottom at 90°.
                            combinePath.arcTo(rightRect, angle, (90 - angle))
                        } else {
                            combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                            combinePath.lineTo(rectRight - rr, rectTop + cornerRadius)
                            combinePath.arcTo(rightRect, -90f, 180f)
                        }
                        combinePath.lineTo(rectLeft + rr, rectBottom)
                        combinePath.arcTo(leftRect, 90f, 180f)
                    } else {
                        // 算出箭头左底点的坐标 在半圆角的弧线上
                        val arrowLeftBottomX = arrowPoint.x - arrowWidth / 2
                        // distanceX is negative here, the offset left of the left cap's centre.
                        // With distanceX -12 and rr 20 the base sits 16 above the centre, and the
                        // angle comes to about -126.87°.
                        val distanceX = arrowLeftBottomX - rectLeft - rr
                        val arrowLeftBottomY =
                            rectBottom - rr - sqrt((rr * rr - distanceX * distanceX).toDouble()).toFloat()
                        //计算出角度
                        val angle =
                            Math.toDegrees(atan2(arrowLeftBottomY - rectBottom + rr, distanceX).toDouble()).toFloat()
                        // The contour starts at the base on the curve rather than at the straight
                        // edge, so the closing left arc has to end exactly there.
                        combinePath.moveTo(arrowLeftBottomX, arrowLeftBottomY)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                        combinePath.lineTo(rectRight - rr, rectTop + cornerRadius)
                        combinePath.arcTo(rightRect, -90f, 180f)
                        // From the bottom at 90°, a clockwise sweep of 270 + angle ends at 360 +
                        // angle, the base's own angle: 143.13° in that example, ending at 233.13°,
                        // which is -126.87°.
                        combinePath.lineTo(rectLeft + rr, rectBottom)
                        //从90度开始,顺时针画 270+angle 度的弧
                        combinePath.arcTo(leftRect, 90f, 270f + angle)
                    }
                } else if (arrowPositionMode == ARROW_ABSOLUTE_RIGHT) {
                    // With rectRight 200 and arrowAbsoluteX 40 the tip is at 160.
                    val absoluteArrowPointX = rectRight - arrowAbsoluteX
                    val arrowPoint = PointF(absoluteArrowPointX, rectTop)
                    val arrowLeft =
                        PointF(rectRight - arrowAbsoluteX - arrowCurve,
                            rectTop + arrowCurve)
                    val arrowRight =
                        PointF(rectRight - arrowAbsoluteX + arrowCurve,
                            rectTop + arrowCurve)
                    val arrowLeftBottom =
                        PointF(arrowPoint.x - arrowWidth / 2, rectTop + cornerRadius)
                    // The right base stays on the straight edge while it is left of the right
                    // cap's centre; otherwise it goes onto the cap's upper curve, as in the left
                    // mode.
                    if (arrowPoint.x < rectRight - rr - arrowWidth / 2) {
                        val arrowRightBottom =
                            PointF(arrowPoint.x + arrowWidth / 2, rectTop + cornerRadius)
                        combinePath.moveTo(rectLeft + rr, rectTop + cornerRadius)
                        combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                        combinePath.lineTo(rectRight - rr, rectTop + cornerRadius)
                        combinePath.arcTo(rightRect, -90f, 180f)
                        combinePath.lineTo(rectLeft + rr, rectBottom)
                        combinePath.arcTo(leftRect, 90f, 180f)
                    } else {
                        val arrowRightBottomX = arrowPoint.x + arrowWidth / 2
                        val distanceX = arrowRightBottomX - rectRight + rr
                        val arrowRightBottomY =
                            rectBottom - rr - sqrt((rr * rr - distanceX * distanceX).toDouble()).toFloat()
                        val angle =
                            Math.toDegrees(atan2(arrowRightBottomY - rectBottom + rr, distanceX).toDouble()).toFloat()
                        combinePath.moveTo(rectLeft + rr, rectTop + cornerRadius)
                        combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottomX, arrowRightBottomY)
                        // 这里开始圆弧,它是从 angle 的方向开始,旋转90-angle的角度
                        combinePath.arcTo(rightRect, angle, (90 - angle))
                        combinePath.lineTo(rectLeft + rr, rectBottom)
                        combinePath.arcTo(leftRect, 90f, 180f)
                    }
                }
            }
            drawBubble(canvas, combinePath)
        } else if (arrowSide == ARROW_BOTTOM) {
            // Bottom arrows mirror the top case vertically: the body spans rectTop to rectBottom -
            // cornerRadius, the tip sits on rectBottom, and the cap centres lie at rectTop + rr.
            val rr = (bubbleRectF.height() - cornerRadius) / 2f
            val absoluteArrowPointY = bubbleRectF.bottom
            val leftRect =
                RectF(rectLeft,
                    rectTop,
                    rectLeft + rr * 2,
                    rectTop + bubbleRectF.height() - cornerRadius)
            val rightRect =
                RectF(rectRight - rr * 2,
                    rectTop,
                    rectRight,
                    rectTop + bubbleRectF.height() - cornerRadius)
            val combinePath = Path()
            if (arrowAbsoluteX == -1f) {
                // The x placement is the same arrowRatio formula as for top arrows; only the y
                // values change.
                val arrowPoint = PointF(
                        rectLeft + rr + arrowWidth / 2 + (rectRight - rectLeft - rr * 2 - this.arrowWidth) * arrowRatio,
                        absoluteArrowPointY)
                val arrowLeft = PointF(
                    rectLeft + rr + arrowWidth / 2 + (rectRight - rectLeft - rr * 2 - this.arrowWidth) * arrowRatio - arrowCurve,
                    absoluteArrowPointY - arrowCurve)
                val arrowRight = PointF(rectLeft + rr + arrowWidth / 2 + (rectRight - rectLeft - rr * 2 - this.arrowWidth) * arrowRatio + arrowCurve,
                        absoluteArrowPointY - arrowCurve)
                val arrowLeftBottom = PointF(arrowPoint.x - arrowWidth / 2,
                        rectTop + bubbleRectF.height() - cornerRadius)
                val arrowRightBottom = PointF(arrowPoint.x + arrowWidth / 2,
                        rectTop + bubbleRectF.height() - cornerRadius)
                // Traced counterclockwise: from the top of the left cap round its outer side to
                // the body bottom, across to the arrow and down round its tip, then up the right
                // cap and back along the top to the start.
                combinePath.moveTo(rectLeft + rr, rectTop)
                combinePath.arcTo(leftRect, -90f, -180f)
                combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                combinePath.lineTo(rectRight - rr,
                    rectTop + bubbleRectF.height() - cornerRadius)
                combinePath.arcTo(rightRect, 90f, -180f)
                combinePath.lineTo(rectLeft + rr, rectTop)
            } else {
                if (arrowPositionMode == ARROW_ABSOLUTE_LEFT) {
                    //绝对坐标从左右
                    val absoluteArrowPointX = arrowAbsoluteX
                    val arrowPoint = PointF(absoluteArrowPointX, absoluteArrowPointY)
                    val arrowLeft =
                        PointF(absoluteArrowPointX - arrowCurve, absoluteArrowPointY - arrowCurve)
                    val arrowRight =
                        PointF(absoluteArrowPointX + arrowCurve, absoluteArrowPointY - arrowCurve)
                    val arrowRightBottom = PointF(absoluteArrowPointX + arrowWidth / 2,
                            rectTop + bubbleRectF.height() - cornerRadius)
                    if (arrowPoint.x > rectLeft + rr + arrowWidth / 2) {
                        val arrowLeftBottom =
                            PointF(arrowPoint.x - arrowWidth / 2,
                                rectTop + bubbleRectF.height() - cornerRadius)
                        combinePath.moveTo(rectLeft + rr, rectTop)
                        combinePath.arcTo(leftRect, -90f, -180f)
                        combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                        combinePath.lineTo(rectRight - rr,
                            rectTop + bubbleRectF.height() - cornerRadius)
                        combinePath.arcTo(rightRect, 90f, -180f)
                        combinePath.lineTo(rectLeft + rr, rectTop)
                    } else {
                        // 算出箭头左底点的坐标 在半圆角的弧线上
                        val arrowLeftBottomX = arrowPoint.x - arrowWidth / 2
                        // The lower half of the circle is taken here, so y is the centre plus the
                        // root: with distanceX -12 and rr 20 the base is 16 below the centre, and
                        // the angle is atan2(16, -12), about 126.87°.
                        val distanceX = arrowLeftBottomX - rectLeft - rr
                        val arrowLeftBottomY = rectTop + rr + sqrt(
                                (rr * rr - distanceX * distanceX).toDouble()).toFloat()
                        //计算出角度
                        val angle =
                            Math.toDegrees(atan2(arrowLeftBottomY - rectTop - rr, distanceX).toDouble()).toFloat()
                        // The contour begins at the base on the left cap. The closing arc from
                        // -90° sweeps angle - 270, which is -143.13° in that example, and ends at
                        // -233.13°, the base's angle of 126.87°.
                        combinePath.moveTo(arrowLeftBottomX, arrowLeftBottomY)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                        combinePath.lineTo(rectRight - rr,
                            rectTop + bubbleRectF.height() - cornerRadius)
                        combinePath.arcTo(rightRect, 90f, -180f)
                        combinePath.lineTo(rectLeft + rr, rectTop)
                        //从-90度开始,逆时针画 270-angle 度的弧
                        combinePath.arcTo(leftRect, -90f, angle - 270f)
                    }
                } else if (arrowPositionMode == ARROW_ABSOLUTE_RIGHT) {
                    // As for top arrows, arrowAbsoluteX counts from the bubble's right edge in
                    // this mode.
                    val absoluteArrowPointX = rectRight - arrowAbsoluteX
                    val arrowPoint = PointF(absoluteArrowPointX, absoluteArrowPointY)
                    val arrowLeft =
                        PointF(rectRight - arrowAbsoluteX - arrowCurve,
                            absoluteArrowPointY - arrowCurve)
                    val arrowRight =
                        PointF(rectRight - arrowAbsoluteX + arrowCurve,
                            absoluteArrowPointY - arrowCurve)
                    val arrowLeftBottom =
                        PointF(arrowPoint.x - arrowWidth / 2,
                            rectTop + bubbleRectF.height() - cornerRadius)
                    if (arrowPoint.x < rectRight - rr - arrowWidth / 2) {
                        val arrowRightBottom =
                            PointF(arrowPoint.x + arrowWidth / 2,
                                rectTop + bubbleRectF.height() - cornerRadius)
                        combinePath.moveTo(rectLeft + rr, rectTop)
                        combinePath.arcTo(leftRect, -90f, -180f)
                        combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottom.x, arrowRightBottom.y)
                        combinePath.lineTo(rectRight - rr,
                            rectTop + bubbleRectF.height() - cornerRadius)
                        combinePath.arcTo(rightRect, 90f, -180f)
                        combinePath.lineTo(rectLeft + rr, rectTop)
                    } else {
                        val arrowRightBottomX = arrowPoint.x + arrowWidth / 2
                        val distanceX = arrowRightBottomX - rectRight + rr
                        // Lower half of the right cap: with distanceX 12 and rr 20 the base is 16
                        // below the centre, and the angle is about 53.13°.
                        val arrowRightBottomY = rectTop + rr + sqrt(
                                (rr * rr - distanceX * distanceX).toDouble()).toFloat()
                        val angle =
                            Math.toDegrees(atan2(arrowRightBottomY - rectTop - rr, distanceX).toDouble()).toFloat()
                        combinePath.moveTo(rectLeft + rr, rectTop)
                        combinePath.arcTo(leftRect, -90f, -180f)
                        combinePath.lineTo(arrowLeftBottom.x, arrowLeftBottom.y)
                        combinePath.lineTo(arrowLeft.x, arrowLeft.y)
                        combinePath.quadTo(arrowPoint.x, arrowPoint.y, arrowRight.x, arrowRight.y)
                        combinePath.lineTo(arrowRightBottomX, arrowRightBottomY)
                        // A sweep of -90 - angle (-143.13° in that example) turns counterclockwise
                        // from the base up the cap to its top at -90°.
                        combinePath.arcTo(rightRect, angle, -90f - angle)
                        combinePath.lineTo(rectLeft + rr, rectTop)
                    }
                }
            }

            drawBubble(canvas, combinePath)
        }
    }

    /**
     * Recomputes the bounds and the clamps on every layout pass; onDraw reads what this leaves
     * behind, so a new arrowWidth or arrowAbsoluteX takes effect only after the next layout.
     */
    override fun onLayout(changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)


        bubbleRectF.set(inset, inset, width - inset, height - inset)
        // Equals onDraw's rr for top and bottom arrows; side arrows use half the full height
        // instead.
        val r = (bubbleRectF.height() - cornerRadius) / 2f
        // The arrow may never be wider than the cap radius; the width last set from outside is
        // kept, so a later larger layout restores it.
        if (arrowWidth != layoutArrowWidth) {
            // arrowWidth differs from what this method last wrote only when it was assigned from
            // outside, so that value becomes the new request.
            requestedArrowWidth = arrowWidth
        }
        arrowWidth = requestedArrowWidth
        // E.g. a requested 30 with r 20 is drawn at 20; a later layout with r 40 still finds 20
        // equal to layoutArrowWidth and restores 30.
        if(arrowWidth > r) {
            arrowWidth = r
        }
        layoutArrowWidth = arrowWidth
        // Skipped for the -1 sentinel. The tip is kept between left + r - arrowWidth/2 and right -
        // r + arrowWidth/2: with left 5, r 20 and arrowWidth 10, an x of 0 becomes 20.
        if (arrowAbsoluteX != -1f) {
           // The clamped value replaces arrowAbsoluteX itself, so the earlier x is not kept for
           // later layouts.
           if(arrowAbsoluteX < bubbleRectF.left + r - arrowWidth /2) {
               arrowAbsoluteX = (bubbleRectF.left + r - arrowWidth /2)
           }

           if(arrowAbsoluteX > bubbleRectF.right - r + arrowWidth /2) {
               arrowAbsoluteX = (bubbleRectF.right - r + arrowWidth /2)
           }
        }
    }

    /**
     * Passing -1 switches top and bottom arrows back to arrowRatio placement; requestLayout makes
     * onLayout run again, which clamps the new x.
     */
    fun setArrowAbsoluteX(absoluteX: Float) {
        arrowAbsoluteX = absoluteX
        requestLayout()
    }

}
