/*
 * Runs a before/after wipe on a card. updateFrame composes the right source's left part and the
 * left source's right part, split by a white divider, into an offscreen page. onDraw copies that
 * page into a mask and draws it through imageMatrix onto a rounded-top overlay built in onLayout,
 * clipped by SRC_IN. startAnimation runs two chained ValueAnimators; when the second ends, it
 * starts two parallel 500 ms animators, one scaling from the matrix's current horizontal scale.
 * Page and mask are created lazily and kept for the whole run, and nothing starts before ready.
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
import animators.ScaleUpdateListener
import cardanim.EnhanceCardBitmapLoader
import cardanim.EnhanceCardBitmapPreloader
import cardanim.EnhanceCardUpdateListener
import cardanim.SliderUpdateListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EnhanceCardAnimView : View {
    /**
     * Set by an early startAnimation call or a non-null pendingStartAction; cleared when a run
     * starts or the action is set to null.
     */
    var animationPending = false
    var ready = false
    val cornerRadiusDp: Float
    var bottomRect = RectF()
    var fullRect = RectF()
    var imageMatrix: Matrix
    var maskPaint: Paint
    var bitmapPaint: Paint
    var linePaint: Paint
    /**
     * The overlay is view-sized; the page takes leftSourceBitmap's size and the mask takes the
     * page's.
     */
    var overlayBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null
    var pageBitmap: Bitmap? = null
    var overlayCanvas: Canvas? = null
    var pageCanvas: Canvas? = null
    var maskCanvas: Canvas? = null
    var leftSourceBitmap: Bitmap? = null
    var rightSourceBitmap: Bitmap? = null

    /**
     * When the animator it is attached to ends, it starts nextAnimator, so that animator's
     * startDelay counts from the previous one's end.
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
            // Runs the preloader on the IO dispatcher in GlobalScope, detached from any view's
            // lifetime.
            GlobalScope.launch(Dispatchers.IO, block = EnhanceCardBitmapPreloader(context, null))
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
        // SRC_IN keeps page pixels only where the overlay's card shape already has pixels.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        linePaint.isAntiAlias = true
        linePaint.color = -1
        // Rounds to whole pixels: at density 3.0, 6.0 + 0.5 = 6.5 truncates to a 6 px stroke.
        linePaint.strokeWidth = (context.resources.displayMetrics.density * 2.0f + 0.5).toInt().toFloat()
        // Starts the loader with this view on the IO dispatcher; construction does not wait for
        // it.
        GlobalScope.launch(Dispatchers.IO, block = EnhanceCardBitmapLoader(context, this, null))
    }

    /** True once the card's bitmaps are in place and the animation can run. */
    val isAnimReady: Boolean get() = ready

    /** Starts the card's animation (kept as a value so a caller can defer it). */
    val startAnimAction: () -> Unit = { startAnimation() }

    /** A start asked for before the card was ready; it runs through the pending flag once ready. */
    var pendingStartAction: (() -> Unit)? = null
        set(value) {
            field = value
            // Any non-null action marks a start as pending, and clearing it clears the flag even
            // if startAnimation had set it.
            animationPending = value != null
        }

    fun startAnimation() {
        // Before ready the call only records the request.
        if (!ready) {
            animationPending = true
            return
        }
        animationPending = false
        // Stage one waits 300 ms, then eases from 1.0 to 0.57 over 700 ms, feeding
        // SliderUpdateListener with index 1.
        val scaleValueAnimator = ValueAnimator.ofFloat(1.0f, 0.57f).apply {
            startDelay = 300L
            interpolator = AccelerateDecelerateInterpolator()
            duration = 700L
            addUpdateListener(SliderUpdateListener(this@EnhanceCardAnimView, 1))
        }
        // Stage two continues from 0.57 down to 0 after a further 100 ms, feeding
        // EnhanceCardUpdateListener with index 0.
        val alphaValueAnimator = ValueAnimator.ofFloat(0.57f, 0.0f).apply {
            startDelay = 100L
            interpolator = AccelerateInterpolator()
            duration = 700L
            addUpdateListener(EnhanceCardUpdateListener(this@EnhanceCardAnimView, 0))
        }
        scaleValueAnimator.addListener(StartNextOnEndListener(alphaValueAnimator))
        alphaValueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The final two animators are built only when stage two ends, and page, mask and
                // matrix are kept, so the scaling continues from the last transform.
                val view = this@EnhanceCardAnimView
                // The holder starts at the matrix's current scale and goes to ScaleUpdateListener
                // together with the animated values.
                val holder = Ref.FloatRef()
                val values = FloatArray(9)
                view.imageMatrix.getValues(values)
                // Current horizontal scale of the matrix
                val currentScale = values[0]
                holder.element = currentScale
                // Grows the scale by a factor of 1.44 over 500 ms: a current scale of 0.5 animates
                // to 0.72.
                ValueAnimator.ofFloat(currentScale, 1.4399999f * currentScale).apply {
                    interpolator = LinearInterpolator()
                    duration = 500L
                    addUpdateListener(ScaleUpdateListener(holder, view, 2))
                }.start()
                // Runs alongside the scale animator with the same duration and linear
                // interpolator, so both finish together. It starts at 0.1, not where stage two
                // ended.
                ValueAnimator.ofFloat(0.1f, 0.43f).apply {
                    interpolator = LinearInterpolator()
                    duration = 500L
                    addUpdateListener(EnhanceCardUpdateListener(view, 1))
                }.start()
            }
        })
        scaleValueAnimator.start()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bottomRect.set(0.0f, (height / 2).toFloat(), width.toFloat(), height.toFloat())
        fullRect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        // The overlay is created once, at the first layout's size; later layouts redraw the shape
        // into that same bitmap.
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
        // Nothing is drawn until updateFrame has created the page.
        val source = pageBitmap ?: return
        if (overlayCanvas == null || overlayBitmap == null) return
        if (maskBitmap == null) {
            // The mask takes the page's size.
            maskBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }
        if (maskCanvas == null) {
            val bmp = maskBitmap ?: return
            maskCanvas = Canvas(bmp)
        }
        // Copies the latest page into the mask at its origin on every frame, before the mask goes
        // through the matrix.
        maskCanvas?.drawBitmap(source, 0.0f, 0.0f, bitmapPaint)
        // Clip the transformed page into the rounded overlay shape
        overlayCanvas?.drawBitmap(maskBitmap!!, imageMatrix, maskPaint)
        // A null paint draws the overlay with default paint settings.
        canvas.drawBitmap(overlayBitmap!!, 0.0f, 0.0f, null)
    }

    // Left of the split shows the second bitmap, right of it the first, with a divider line at progress
    fun updateFrame(progress: Float) {
        // Checks only the two sources, not view size or overlay; onDraw guards those itself.
        if (rightSourceBitmap == null || leftSourceBitmap == null) return
        if (pageBitmap == null) {
            val source = leftSourceBitmap ?: return
            // The page takes leftSourceBitmap's size, although its left part is filled from
            // rightSourceBitmap.
            pageBitmap = Bitmap.createBitmap(source.width, leftSourceBitmap!!.height, Bitmap.Config.ARGB_8888)
        }
        if (pageCanvas == null) {
            val bmp = pageBitmap ?: return
            pageCanvas = Canvas(bmp)
        }
        val canvas = pageCanvas ?: return
        val second = rightSourceBitmap ?: return
        // With a 400 px wide source and progress 0.43, columns 0–171 come from rightSourceBitmap,
        // the divider sits at x = 172 and columns 172–399 come from leftSourceBitmap.
        canvas.drawBitmap(second, Rect(0, 0, (second.width * progress).toInt(), second.height), Rect(0, 0, (second.width * progress).toInt(), second.height), null)
        canvas.drawLine(second.width * progress, 0.0f, second.width * progress, second.height.toFloat(), linePaint)
        val first = leftSourceBitmap ?: return
        canvas.drawBitmap(first, Rect((first.width * progress).toInt(), 0, first.width, first.height), Rect((first.width * progress).toInt(), 0, first.width, first.height), null)
        // Requests onDraw, which pushes the updated page through the mask and matrix.
        invalidate()
    }
}
