/*
 * Renders a moving diagonal highlight clipped to a rounded rectangle by compositing two offscreen
 * bitmaps on every frame. The animator built in init drives progress through
 * AnimationUpdateListener in mode 0, which posts an invalidate, and onDraw turns progress into the
 * band's position. Detaching cancels the animator and re-attaching starts it again.
 */
package app.upgrade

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
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.device.ScreenUtils

/**
 * Button overlay that sweeps a translucent diagonal highlight across a rounded-rectangle mask; the
 * animation starts on construction and repeats while the view is attached to a window.
 */
open class ShimmerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, 0) {

    /**
     * Set by the animator within -1 to 2; the band spans x from width*progress - height to
     * width*progress, so for a view wider than tall both ends of the range place it beyond the
     * left and right edges.
     */
    var progress = 0f
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        // Stroke width sets the band's thickness across the diagonal.
        strokeWidth = ScreenUtils.dpToPx(context, 33f).toFloat()
        color = Color.parseColor("#4DFFFFFF")
    }
    /**
     * Default paint, opaque black; it only marks the mask's opaque area, which SRC_IN later
     * replaces with shine pixels.
     */
    private val fillPaint = Paint()

    /**
     * Offscreen bitmaps and their canvases are allocated on first draw at the view's size at that
     * moment and reused on later frames.
     */
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null
    private var shineBitmap: Bitmap? = null
    private var shineCanvas: Canvas? = null

    /**
     * SRC_IN keeps source pixels only where the destination is opaque, so drawing the shine onto
     * the mask clips it to the rounded rectangle.
     */
    private val maskPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private val animator: ValueAnimator

    init {
        // Linear, 2000 ms per sweep, restarting forever; it is started here, before the view is
        // attached.
        animator = ValueAnimator.ofFloat(-1f, 2f).apply {
            interpolator = LinearInterpolator()
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(AnimationUpdateListener(this@ShimmerView, 0))
        }
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The guard avoids restarting a running animator; after a detach cancel, this resumes the
        // sweep.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops frame callbacks that would otherwise keep invalidating a detached view.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    final override fun onDraw(canvas: Canvas) {
        val mp = maskPaint ?: return
        val sp = strokePaint ?: return
        val fp = fillPaint ?: return
        // createBitmap throws if width or height is zero, so this relies on the view being laid
        // out before its first draw.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        if (maskCanvas == null) {
            maskCanvas = Canvas(maskBitmap!!)
        }
        if (shineBitmap == null) {
            shineBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        if (shineCanvas == null) {
            shineCanvas = Canvas(shineBitmap!!)
        }
        // Both bitmaps are cleared each frame because the band moves; stale pixels would leave a
        // trail.
        maskCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        shineCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // 绘制遮罩（按钮形状）
        maskCanvas?.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            ScreenUtils.dpToPx(context, 19f).toFloat(), ScreenUtils.dpToPx(context, 19f).toFloat(), fp
        )
        // 在shineCanvas上绘制并裁剪高光效果
        shineCanvas?.let { shine ->
            val startX = width * progress - height
            // Example: width 300, height 60 and progress 0.5 give startX 90 and endX 150, so the
            // line runs from (80, 160) to (160, -100), overshooting the view vertically so the
            // stroke ends stay out of sight.
            val endX = width * progress
            shine.drawLine(startX - 10f, height.toFloat() + 100, endX + 10f, -100f, sp)
        }

        // Inside the rectangle the shine replaces the black fill; everywhere else the result is
        // transparent.
        maskCanvas?.drawBitmap(shineBitmap!!, 0f, 0f, mp)
        // Draws the result through an offscreen layer sized to the view, then restores the canvas
        // to its prior state.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawBitmap(maskBitmap!!, 0f, 0f, null)
        canvas.restoreToCount(saveCount)
    }
}
