/*
 * Custom view that plays a two-picture cartoon card animation inside a mask with rounded top
 * corners. Two asset PNGs are decoded on an IO coroutine into companion fields shared by all
 * instances, either by preload or by the view's own init. startAnimation waits, through
 * animationPending and a post back to the UI thread, until both pictures have arrived. The
 * animation shrinks the picture toward its bottom centre in two chained stages, drops the scratch
 * bitmaps, then sweeps a split line from left to right through drawProgress. onDraw composites
 * leftBitmap into resultBitmap, draws that into the mask built in onLayout through matrix, and
 * puts the mask on screen.
 */
package ai.photo.enhancer.photoclear.newhome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartoonCardAnimView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet, 0) {

    companion object {

        /**
         * Shared by every instance; init decodes only whichever is still null, so a finished
         * preload saves that work.
         */
        var cartoonBitmapFirst: Bitmap? = null
        var cartoonBitmapSecond: Bitmap? = null

        fun preload(context: Context) {
            GlobalScope.launch(Dispatchers.IO) {
                var bitmapA: Bitmap? =
                    context.assets.open("cartoon/cartoon_A2.png").use { BitmapFactory.decodeStream(it) }
                cartoonBitmapFirst = bitmapA

                var bitmapB: Bitmap? =
                    context.assets.open("cartoon/cartoon_B2.png").use { BitmapFactory.decodeStream(it) }
                cartoonBitmapSecond = bitmapB
            }
        }
    }

    /**
     * Scratch layers sized to srcBitmapA, made lazily by drawProgress or onDraw. They are dropped
     * after the shrink stages so the sweep starts from fresh bitmaps.
     */
    private var leftCanvas: Canvas?= null
    private var leftBitmap: Bitmap ?= null
    private var srcBitmapA: Bitmap?  = null
    private var srcBitmapB: Bitmap?  = null
    /**
     * Mask layer sized to the view and made in onLayout; onDraw and drawProgress do nothing until
     * it exists.
     */
    private var maskCanvas: Canvas?= null
    private var maskBitmap: Bitmap ?= null
    private var resultCanvas: Canvas?= null
    private  var resultBitmap: Bitmap ?= null

    private var matrix: Matrix = Matrix()
    private val cornerRadius: Float = 23f
    private var bottomRect: RectF = RectF()
    private var fullRect: RectF = RectF()
    private val maskPaint = Paint()
    private val bitmapPaint = Paint()
    private val linePaint = Paint()

    private var readyToAnimate: Boolean = false
    /**
     * Set when startAnimation is called before both pictures have loaded; the loader then posts
     * startAnimation once they are in.
     */
    private var animationPending: Boolean = false


    init {
        bitmapPaint.isAntiAlias = true
        maskPaint.isAntiAlias = true
        // SRC_IN keeps drawn pixels only where the destination already has alpha, which is how the
        // mask shape clips the picture.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        linePaint.isAntiAlias = true
        linePaint.color = Color.WHITE
        // 2dp rounded to whole pixels: at density 3, 2 × 3 + 0.5 = 6.5, which truncates to 6.
        linePaint.strokeWidth =
            (context.resources.displayMetrics.density * 2.0f + 0.5).toInt().toFloat() //2dp 宽,
        GlobalScope.launch(Dispatchers.IO) {
            if (cartoonBitmapFirst == null) {
                cartoonBitmapFirst =
                    context.assets.open("cartoon/cartoon_A2.png").use { BitmapFactory.decodeStream(it) }
            }
            if (cartoonBitmapSecond == null) {
                cartoonBitmapSecond =
                    context.assets.open("cartoon/cartoon_B2.png").use { BitmapFactory.decodeStream(it) }
            }

            srcBitmapA = cartoonBitmapFirst
            srcBitmapB = cartoonBitmapSecond
            if (srcBitmapA != null && srcBitmapB != null) {
                readyToAnimate = true
                if (animationPending) post { startAnimation() }
            }
        }
        // Drops the bitmaps cached by CartoonLongCardAnimView's companion whenever this view is
        // created.
        if (CartoonLongCardAnimView.cachedBitmapFirst != null) {
            CartoonLongCardAnimView.cachedBitmapFirst = null
        }

        if (CartoonLongCardAnimView.cachedBitmapSecond != null) {
            CartoonLongCardAnimView.cachedBitmapSecond = null
        }
    }

    fun startAnimation() {
        if (readyToAnimate == false) {
            animationPending = true
        } else {
            animationPending = false
            val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.54f)
            // Timeline: a 300ms delay plus the 700ms shrink, then a 100ms delay plus the 700ms
            // second stage, then the 500ms sweep, about 2.3 seconds in all.
            scaleAnimator.startDelay = 300L
            scaleAnimator.interpolator = AccelerateDecelerateInterpolator()
            scaleAnimator.duration = 700L
            scaleAnimator.addUpdateListener {
                val fraction = it.animatedValue as Float

                leftBitmap?.let { lb ->
                    resultBitmap?.let { rb ->
                        rb?.let { resultCanvas?.drawBitmap(lb, 0.0f, 0.0f, maskPaint) }
                        maskCanvas?.drawBitmap(rb, matrix, maskPaint)
                        // The pivot is the horizontal centre and bottom edge of srcBitmapA, so the
                        // picture shrinks toward its bottom middle; the onDraw triggered by
                        // invalidate draws with this scale.
                        matrix.setScale(
                            fraction,
                            fraction,
                            ((srcBitmapA?.width ?: 0) / 2).toFloat(),
                            (srcBitmapA?.height ?: 0).toFloat()
                        )
                    }
                }
                invalidate()
            }

            val alphaAnimator = ValueAnimator.ofFloat(0.54f, 0.0f)
            alphaAnimator.startDelay = 100L
            alphaAnimator.interpolator = AccelerateInterpolator()
            alphaAnimator.duration = 700L
            alphaAnimator.addUpdateListener {
                val fraction = it.animatedValue as Float
                // Maps values from 0.54 down to 0 onto a scale from 1 down to 0: at 0.27 the scale
                // is 0.5. This stage therefore restarts from full size rather than continuing from
                // 0.54.
                val alphaFraction = fraction / 0.54f
                leftBitmap?.let { lb ->
                    resultBitmap?.let { rb ->
                        rb?.let { resultCanvas?.drawBitmap(lb, 0.0f, 0.0f, maskPaint) }
                        maskCanvas?.drawBitmap(rb, matrix, maskPaint)
                        matrix.setScale(
                            alphaFraction,
                            alphaFraction,
                            ((srcBitmapA?.width ?: 0) / 2).toFloat(),
                            (srcBitmapA?.height ?: 0).toFloat()
                        )
                    }
                }
                invalidate()
            }

            val sweepAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            sweepAnimator.interpolator = LinearInterpolator()
            sweepAnimator.duration = 500L
            sweepAnimator.addUpdateListener {
                val fraction = it.animatedValue as Float
                drawProgress(fraction)
            }

            scaleAnimator.addListener(StartAnimatorOnEndListener(alphaAnimator))
            alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Nulling the layers makes drawProgress allocate fresh ones, and the reset
                    // matrix lets the sweep draw unscaled.
                    leftBitmap = null
                    leftCanvas = null
                    resultBitmap = null
                    resultCanvas = null
                    matrix.reset()

                    sweepAnimator.start()
                }
            })

            scaleAnimator.start()
        }

    }


fun drawProgress(progress: Float) {
    // Needs layout done, both pictures and the mask layer; otherwise the frame is skipped.
    if (width == 0 || height == 0) return
    val srcBitmapA = srcBitmapA
    val srcBitmapB = srcBitmapB
    if (srcBitmapA == null || srcBitmapB == null) return
    if (maskCanvas == null) return

    if (leftBitmap == null) {
        leftBitmap = Bitmap.createBitmap(srcBitmapA.width, srcBitmapA.height, Bitmap.Config.ARGB_8888)
    }

    if (leftCanvas == null) {
        leftCanvas = Canvas(leftBitmap!!)
    }

    if (resultBitmap == null) {
        resultBitmap = Bitmap.createBitmap(srcBitmapA.width, srcBitmapA.height, Bitmap.Config.ARGB_8888)
    }

    if (resultCanvas == null) {
        resultCanvas = Canvas(resultBitmap!!)
    }


    leftCanvas?.let { lc ->
        var srcT = Rect(0, 0, (srcBitmapA.width * progress).toInt(), srcBitmapA.height)
        var dstT = Rect(0, 0, (srcBitmapA.width * progress).toInt(), srcBitmapA.height)
        lc.drawBitmap(srcBitmapA, srcT, dstT, bitmapPaint)

        lc.drawLine((srcBitmapB.width * progress), 0.0f, (srcBitmapB.width * progress), srcBitmapB.height.toFloat(), linePaint)

        srcT = Rect((srcBitmapB.width * progress).toInt(), 0, srcBitmapB.width, srcBitmapB.height)
        dstT = Rect((srcBitmapB.width * progress).toInt(), 0, srcBitmapB.width, srcBitmapB.height)
        lc.drawBitmap(srcBitmapB, srcT, dstT, bitmapPaint)

        invalidate()
    }


}


    /**
     * Starts the given animator when the one it listens to ends, which chains the two shrink
     * stages.
     */
    class StartAnimatorOnEndListener(private val animator: ValueAnimator) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animator.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (maskBitmap == null || maskCanvas == null) return
        srcBitmapA?.let { sba ->
            srcBitmapB?.let { sbb ->

                if(leftBitmap == null) {
                    leftBitmap = Bitmap.createBitmap(sba.width, sba.height, Bitmap.Config.ARGB_8888)
                }

                if (resultBitmap == null) {
                    resultBitmap = Bitmap.createBitmap(sba.width, sba.height, Bitmap.Config.ARGB_8888)
                }

                if (resultCanvas == null) {
                    resultCanvas = Canvas(resultBitmap!!)
                }

                // leftBitmap is copied into resultBitmap, which is then drawn into the mask
                // through matrix with SRC_IN. Only the part inside the mask shape survives before
                // the mask goes to screen at the origin.
                resultCanvas?.drawBitmap(leftBitmap!!, 0.0f, 0.0f, bitmapPaint)
                resultBitmap?.let {
                    maskCanvas?.drawBitmap(resultBitmap!!, matrix, maskPaint)
                }

                    maskBitmap?.let {
                        canvas.drawBitmap(it, 0.0f, 0.0f,
                                bitmapPaint)
                    }

            }
        }

    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bottomRect.set(
            0.0f, (height / 2).toFloat(), width.toFloat(),
            height.toFloat()
        )
        fullRect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        // Made only once, at the first laid-out size.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        if (maskCanvas == null) {
            maskCanvas = Canvas(maskBitmap!!)
        }

        // 23dp corner radius in pixels: at density 3, 23 × 3 + 0.5 = 69.5, which truncates to 69.
        maskCanvas?.drawRoundRect(
            fullRect, (cornerRadius * context.resources.displayMetrics.density + 0.5).toInt()
                .toFloat(),
            (cornerRadius * context.resources.displayMetrics.density + 0.5).toInt()
                .toFloat(), bitmapPaint
        )
        // Filling the lower half over the rounded rect squares off the bottom corners, leaving
        // only the top corners rounded.
        maskCanvas?.drawRect(bottomRect, bitmapPaint)
    }
}
