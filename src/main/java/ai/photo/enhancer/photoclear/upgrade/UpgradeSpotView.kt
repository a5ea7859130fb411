/*
 * Draws a rounded rectangle across its whole area with a wide diagonal stripe that moves across it
 * and is kept only inside the rectangle. The rectangle and the stripe are drawn into two offscreen
 * bitmaps, combined through a SRC_IN paint, and the result is copied to the screen. An endlessly
 * repeating animator reports to a SpotAnimationListener built with this view, and onDraw reads
 * progress to place the stripe. The animator starts at construction, is cancelled on detach and
 * restarts on attach.
 */
package ai.photo.enhancer.photoclear.upgrade

import ai.photo.enhancer.photoclear.SpotAnimationListener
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

class UpgradeSpotView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {
    var spotBitmap: Bitmap? = null
    var spotCanvas: Canvas? = null
    var maskBitmap: Bitmap? = null
    var maskCanvas: Canvas? = null
    var progress = 0f
    var strokePaint: Paint? = Paint()
    var fillPaint: Paint? = Paint()
    var maskPaint: Paint? = Paint()
    private val animator: ValueAnimator

    companion object {
        const val INITIAL_STATE = 0
    }

    init {
        strokePaint?.apply {
            isAntiAlias = true
            // 33 dp rounded to whole pixels: density 2.75 gives 90.75 + 0.5 = 91.25, so 91 px.
            strokeWidth = (context.resources.displayMetrics.density * 33f + 0.5).toInt().toFloat()
            color = Color.parseColor("")
        }
        maskPaint?.apply {
            // With SRC_IN the mask's pixels are kept in proportion to the fill bitmap's alpha,
            // which limits the stripe to the rounded rectangle.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        // The range -1..2 lets the stripe start fully left of the view and end fully right of it:
        // at -1 the top end sits at 10 - width, and at 2 the bottom end sits at 2·width - height -
        // 10, past the right edge when width exceeds height + 10.
        animator = ValueAnimator.ofFloat(-1f, 2f).apply {
            interpolator = LinearInterpolator()
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(SpotAnimationListener(this@UpgradeSpotView))
        }
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator is also started in init; this restarts it after onDetachedFromWindow
        // cancelled it.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelled on detach so no frame updates run while the view is off screen.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (strokePaint == null || fillPaint == null || maskPaint == null) {
            return
        }
        if (spotBitmap == null) {
            // The offscreen bitmaps are made once at the size of the first draw and keep that size
            // later; Bitmap.createBitmap throws if width or height is 0.
            spotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        if (spotCanvas == null) {
            spotCanvas = Canvas(spotBitmap!!)
        }
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        if (maskCanvas == null) {
            maskCanvas = Canvas(maskBitmap!!)
        }
        // Both bitmaps are cleared each frame so earlier stripe positions do not remain.
        spotCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        maskCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Corner radius is 19 dp rounded down: density 2.75 gives 52.25 + 0.5, so 52 px.
        spotCanvas?.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            (context.resources.displayMetrics.density * 19f + 0.5).toInt().toFloat(),
            (context.resources.displayMetrics.density * 19f + 0.5).toInt().toFloat(),
            fillPaint!!
        )
        // Diagonal highlight stripe, later clipped to the rounded rect by the SRC_IN paint
        maskCanvas?.drawLine(
            progress * width - height - 10,
            100f + height,
            progress * width + 10,
            -100f,
            strokePaint!!
        )
        // Example stripe: width 300, height 100, progress 0.5 draws from (40, 200) to (160, -100),
        // a diagonal that crosses the whole height.
        spotCanvas?.drawBitmap(maskBitmap!!, 0f, 0f, maskPaint!!)
        // The combined bitmap is drawn inside a layer the size of the view, which is then
        // restored.
        val saveCount =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawBitmap(spotBitmap!!, 0f, 0f, null)
        canvas.restoreToCount(saveCount)
    }
}
