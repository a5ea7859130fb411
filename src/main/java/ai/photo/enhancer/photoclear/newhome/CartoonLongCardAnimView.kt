/*
 * Plays a before/after reveal on a card. updateFrame paints the left part of one source bitmap and
 * the right part of the other into an offscreen page, with a white divider at the split. onDraw
 * copies that page into a mask and draws it through imageMatrix onto an overlay whose rounded-top
 * shape, built in onLayout, clips it via SRC_IN. startAnimation chains three ValueAnimators end to
 * end and hands each value, with this view, to an update listener. Nothing runs until ready is
 * true; an earlier call only sets animationPending.
 */
package ai.photo.enhancer.photoclear.newhome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import cardanim.LongCardBitmapLoader
import cardanim.LongCardBitmapPreloader
import cardanim.LongCardUpdateListener
import cardanim.SliderUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartoonLongCardAnimView : View {
    /**
     * Set when startAnimation is called before ready, and cleared when a run actually starts.
     */
    var animationPending = false
    var ready = false
    var cornerRadiusDp: Float
    var bottomRect = RectF()
    var fullRect = RectF()
    var imageMatrix: Matrix
    var maskPaint: Paint
    var bitmapPaint: Paint
    var linePaint: Paint
    /**
     * Offscreen layers: the overlay is view-sized and holds the card shape, while page and mask
     * take leftSourceBitmap's size and hold the composed split image.
     */
    var overlayBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null
    var pageBitmap: Bitmap? = null
    var overlayCanvas: Canvas? = null
    var pageCanvas: Canvas? = null
    var maskCanvas: Canvas? = null
    /**
     * Both must be non-null before updateFrame or onDraw do any work.
     */
    var leftSourceBitmap: Bitmap? = null
    var rightSourceBitmap: Bitmap? = null

    /**
     * Chains animators: when the animator it is attached to ends, it starts nextAnimator, so each
     * animator's own startDelay counts from the previous one's end.
     */
    class StartNextOnEndListener(val nextAnimator: ValueAnimator) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            nextAnimator.start()
        }
    }

    companion object {
        var cachedBitmapFirst: Bitmap? = null
        var cachedBitmapSecond: Bitmap? = null

        @JvmStatic
        fun loadBitmaps(context: Context) {
            // Runs the preloader on the IO dispatcher in GlobalScope, so the work is not tied to
            // any view's lifetime.
            GlobalScope.launch(Dispatchers.IO, block = LongCardBitmapPreloader(context, null))
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        cornerRadiusDp = 23.0f
        imageMatrix = Matrix()
        maskPaint = Paint()
        bitmapPaint = Paint()
        linePaint = Paint()
        bitmapPaint.isAntiAlias = true
        maskPaint.isAntiAlias = true
        // SRC_IN keeps the drawn page only where the overlay already has pixels, which clips it to
        // the card shape.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        linePaint.isAntiAlias = true
        // -1 is 0xFFFFFFFF, opaque white.
        linePaint.color = -1
        val density = context.resources.displayMetrics.density
        // Rounds to whole pixels: at density 2.75, 5.5 + 0.5 = 6.0 gives a 6 px stroke; at 1.5,
        // 3.5 truncates to 3.
        linePaint.strokeWidth = (density * 2.0f + 0.5).toInt().toFloat()
        // Starts the loader on the IO dispatcher with this view; the constructor returns without
        // waiting for it.
        GlobalScope.launch(Dispatchers.IO, block = LongCardBitmapLoader(context, this, null))
        // Nulls the two static bitmaps on CartoonCardAnimView each time this view is constructed.
        if (CartoonCardAnimView.cartoonBitmapFirst != null) {
            CartoonCardAnimView.cartoonBitmapFirst = null
        }
        if (CartoonCardAnimView.cartoonBitmapSecond != null) {
            CartoonCardAnimView.cartoonBitmapSecond = null
        }
    }

    fun startAnimation() {
        // Without ready the call only records the request; it schedules nothing itself.
        if (!ready) {
            animationPending = true
            return
        }
        animationPending = false
        // Stage one waits 300 ms, then eases from 1.0 to 0.54 over 700 ms, feeding
        // LongCardUpdateListener with index 0.
        val scaleValueAnimator = ValueAnimator.ofFloat(1.0f, 0.54f).apply {
            startDelay = 300L
            interpolator = AccelerateDecelerateInterpolator()
            duration = 700L
            addUpdateListener(LongCardUpdateListener(this@CartoonLongCardAnimView, 0))
        }
        // Stage two starts at 0.54, the value stage one ends on, and runs to 0 after a further 100
        // ms; its values go to SliderUpdateListener.
        val alphaValueAnimator = ValueAnimator.ofFloat(0.54f, 0.0f).apply {
            startDelay = 100L
            interpolator = AccelerateInterpolator()
            duration = 700L
            addUpdateListener(SliderUpdateListener(this@CartoonLongCardAnimView, 0))
        }
        // Stage three has no delay and runs 0 to 1 linearly over 500 ms; only stage two's end
        // listener below starts it.
        val secondAlphaValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            addUpdateListener(LongCardUpdateListener(this@CartoonLongCardAnimView, 1))
        }
        // These listeners fix the order one, two, three; with delays the whole run lasts 300 + 700
        // + 100 + 700 + 500 = 2300 ms.
        scaleValueAnimator.addListener(StartNextOnEndListener(alphaValueAnimator))
        alphaValueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Drops page and mask before stage three and resets the matrix to identity, so the
                // next updateFrame or onDraw allocates fresh blank layers and draws them
                // untransformed.
                pageBitmap = null
                pageCanvas = null
                maskBitmap = null
                maskCanvas = null
                imageMatrix.reset()
                secondAlphaValueAnimator.start()
            }
        })
        scaleValueAnimator.start()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bottomRect.set(0.0f, (height / 2).toFloat(), width.toFloat(), height.toFloat())
        fullRect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        // The overlay is created once, at the first layout's size; later layouts redraw the shape
        // into that same bitmap without resizing it.
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        if (overlayCanvas == null) {
            val bmp = overlayBitmap ?: return
            overlayCanvas = Canvas(bmp)
        }
        // Rounded top corners, square bottom half
        overlayCanvas?.drawRoundRect(
            fullRect,
            (cornerRadiusDp * context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            (cornerRadiusDp * context.resources.displayMetrics.density + 0.5).toInt().toFloat(),
            bitmapPaint
        )
        // The top corners keep the radius from above: 23 dp at density 3.0 gives 69.5, truncated
        // to 69 px.
        overlayCanvas?.drawRect(bottomRect, bitmapPaint)
    }

    public override fun onDraw(canvas: Canvas) {
        // Draws nothing until layout has built the overlay and both sources are present.
        if (overlayBitmap == null || overlayCanvas == null) return
        if (leftSourceBitmap == null || rightSourceBitmap == null) return
        // Page and mask take leftSourceBitmap's size, so imageMatrix maps that bitmap's pixel
        // space onto the view.
        if (pageBitmap == null) {
            val source = leftSourceBitmap ?: return
            pageBitmap = Bitmap.createBitmap(source.width, leftSourceBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (maskBitmap == null) {
            val source = leftSourceBitmap ?: return
            maskBitmap = Bitmap.createBitmap(source.width, leftSourceBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (maskCanvas == null) {
            val bmp = maskBitmap ?: return
            maskCanvas = Canvas(bmp)
        }
        // Copies the latest page into the mask at its origin on every frame, before the mask goes
        // through the matrix.
        maskCanvas?.drawBitmap(pageBitmap!!, 0.0f, 0.0f, bitmapPaint)
        // Clip the transformed page into the rounded overlay shape
        overlayCanvas?.drawBitmap(maskBitmap!!, imageMatrix, maskPaint)
        // Shows the composed overlay at the view's top-left; the overlay was sized to the view at
        // first layout.
        canvas.drawBitmap(overlayBitmap!!, 0.0f, 0.0f, bitmapPaint)
    }

    // Left of the split shows the first bitmap, right of it the second, with a divider line at progress
    fun updateFrame(progress: Float) {
        // Returns until the view is laid out, both sources exist and the overlay canvas is built,
        // so early animator ticks do nothing.
        if (width == 0 || height == 0) return
        if (leftSourceBitmap == null || rightSourceBitmap == null) return
        if (overlayCanvas == null) return
        // Page and mask are rebuilt here as well, so frames after stage two's end listener dropped
        // them draw into new blank bitmaps.
        if (pageBitmap == null) {
            val source = leftSourceBitmap ?: return
            pageBitmap = Bitmap.createBitmap(source.width, leftSourceBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (pageCanvas == null) {
            val bmp = pageBitmap ?: return
            pageCanvas = Canvas(bmp)
        }
        if (maskBitmap == null) {
            val source = leftSourceBitmap ?: return
            maskBitmap = Bitmap.createBitmap(source.width, leftSourceBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (maskCanvas == null) {
            val bmp = maskBitmap ?: return
            maskCanvas = Canvas(bmp)
        }
        val canvas = pageCanvas ?: return
        val first = leftSourceBitmap ?: return
        // With width 400 and progress 0.54, columns 0–215 come from the first bitmap, the divider
        // is at x = 216 and columns 216–399 come from the second. Source and destination rects
        // match, so nothing is scaled.
        canvas.drawBitmap(first, Rect(0, 0, (first.width * progress).toInt(), first.height), Rect(0, 0, (first.width * progress).toInt(), first.height), bitmapPaint)
        val second = rightSourceBitmap ?: return
        canvas.drawLine(second.width * progress, 0.0f, second.width * progress, second.height.toFloat(), linePaint)
        canvas.drawBitmap(second, Rect((second.width * progress).toInt(), 0, second.width, second.height), Rect((second.width * progress).toInt(), 0, second.width, second.height), bitmapPaint)
        // Requests onDraw, which pushes the new page through the mask and matrix.
        invalidate()
    }
}
