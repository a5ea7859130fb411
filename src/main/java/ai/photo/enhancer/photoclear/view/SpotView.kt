/*
 * Draws a diagonal light line sweeping through a pill-shaped area. Each frame paints the pill into
 * one offscreen bitmap and the line into a second, mask bitmap. It then composes the mask over the
 * pill with SRC_IN, so only the overlapping part of the line survives, and copies the result to
 * the screen. The line's position comes from progress. A repeating animator starts at
 * construction, is cancelled on detach and is restarted on attach.
 */
package ai.photo.enhancer.photoclear.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.graphics.createBitmap
import app.device.ScreenUtils
import app.effects.gradient.SpotAnimatorListener

/**
 * 圆角矩形内循环移动的斜向扫光 view
 */
class SpotView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {

    var progress: Float = 0f

    /**
     * The value runs from -1 to 2 every 2000 ms and then restarts; its updates go to a
     * SpotAnimatorListener bound to this view.
     */
    val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        interpolator = LinearInterpolator()
        duration = 2000L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        addUpdateListener(SpotAnimatorListener(this@SpotView))
    }
    private var frontBitmap: Bitmap? = null
    private val linePaint = Paint()
    private var frontCanvas: Canvas? = null
    private val maskPaint = Paint()
    private val backgroundPaint = Paint()
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null

    init {
        linePaint.apply {
            isAntiAlias = true
            strokeWidth = ScreenUtils.dpToPx(context, 10f).toFloat()
            color = Color.parseColor("#33FFFFFF")
        }
        // With SRC_IN, drawing the mask onto the pill keeps mask pixels only where the pill has
        // alpha and clears everything else. Only the alpha of backgroundPaint's fill matters, and
        // the fill itself never shows.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // RTL 布局时水平镜像
        scaleX = if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) -1f else 1f
        // The animation starts at construction and repeats while the view is attached to a window.
        animator.start()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until onSizeChanged has created both bitmaps.
        val front = this.frontBitmap ?: return
        val frontCanvas = this.frontCanvas ?: return
        val mask = this.maskBitmap ?: return
        val maskCanvas = this.maskCanvas ?: return

        // Both bitmaps are cleared every frame so earlier line positions don't linger.
        frontCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
        frontCanvas.drawRoundRect(
            RectF(
                0f, 0f, width.toFloat(), height.toFloat(),
            ),
            height.toFloat() / 2, height.toFloat() / 2, backgroundPaint
        )
        // 斜向扫光线，随后只保留与圆角矩形重叠的部分
        val padding = 100f
        // The line climbs at 45 degrees, with its top end at width*progress plus padding. With
        // width 300, height 40 and progress 0.5, it runs from (10, 140) to (250, -100).
        val left = (width * progress - height)
        maskCanvas.drawLine(
            left - padding,
            height + padding,
            width * progress + padding,
            (-padding.toInt()).toFloat(),
            linePaint
        )
        frontCanvas.drawBitmap(mask, 0f, 0f, maskPaint)

        val saveLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawBitmap(front, 0f, 0f, null)
        canvas.restoreToCount(saveLayer)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width or height keeps the previous bitmaps; every other size change allocates new
        // full-size ones.
        if (w > 0 && h > 0) {
            frontBitmap = createBitmap(w, h)
            frontCanvas = Canvas(frontBitmap!!)

            maskBitmap = createBitmap(w, h)
            maskCanvas = Canvas(maskBitmap!!)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching cancels the animator, so it is restarted here; the isStarted check skips the
        // run already begun in init.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
