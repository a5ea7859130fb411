/*
 * Shows a before/after comparison: two same-size images are composited into one bitmap split at
 * the slider's horizontal position. The slider (spot and guide views) moves first by a one-second
 * intro animation from startAnimation and then by horizontal drags in onTouchEvent. Both paths
 * store the views' new edges in fields so onLayout can reapply them after a relayout. Every move
 * redraws the split through setBitmap, which reuses one cached bitmap and canvas.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.welcomex

import ai.photo.enhancer.photoclear.R
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.ScreenUtils
import app.splash.TaskRunnable
import kotlin.math.roundToInt

class NativeGuideAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val rootView = LayoutInflater.from(context).inflate(R.layout.sp_w_view_guide_anim, this, true)
    /**
     * During construction this view has no parent, so getRootView() returns the view itself and
     * the lookup searches the children just inflated.
     */
    val spotView = getRootView().findViewById<View>(R.id.ltView)
    /**
     * Last edges set by the animation or a drag; they stay null until the first move, so onLayout
     * keeps the constraint positions until then.
     */
    var spotLeft: Int? = null
    var spotRight: Int? = null
    val guideView = getRootView().findViewById<View>(R.id.cpView)
    var guideLeft: Int? = null
    var guideRight: Int? = null
    var guideBitmap: Bitmap? = null
    val anchorView = getRootView().findViewById<View>(R.id.cutView)
    var bitmapCanvas: Canvas? = null
    /**
     * While this is false, startAnimation only sets pendingAnimation.
     */
    var ready = false
    var animationStarted = false
    var pendingAnimation = false
    var leftBitmap: Bitmap? = null
    var rightBitmap: Bitmap? = null
    val imageView = getRootView().findViewById<AppCompatImageView>(R.id.previewImage)
    val spacer = getRootView().findViewById<Space>(R.id.cutSpace)
    var dragging = false
    var lastTouchX = 0
    /**
     * Read once on first use; variant "B" swaps which drawable is drawn on each side and starts
     * the intro slide from the left edge instead of the right.
     */
    val isFlipped by lazy {
        app.avatar.repo.RemoteConfig.instance.getGuideVariant() == "B"
    }

    init {
        this.anchorView?.let {
            it.post { requestLayout() }
        }

        val screenWidth = ScreenUtils.getScreenWidthPx(context)
        // Example: a 1080 px wide screen gives a target height of 2338 px.
        val targetHeight = (screenWidth / 0.46182266f).toInt()

        val bitmapOptions = BitmapFactory.Options().apply {
            // Bounds-only decode: no pixels are allocated, only outWidth and outHeight are filled
            // in.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(context.resources, R.drawable.sp_w_pic_welcome_9to19, bitmapOptions)
        val initialHeight = bitmapOptions.outHeight
        val initialWidth = bitmapOptions.outWidth

        var sampleSize = 1
        if (initialHeight > targetHeight || initialWidth > screenWidth) {
            val halfHeight = initialHeight / 2
            val halfWidth = initialWidth / 2
            // Doubles the sample size while the halved sides divided by it still reach both
            // targets, so the decoded image is never smaller than needed. Example: a 4000x8000
            // image with a 1080x2338 target stops at 2 and decodes to 2000x4000.
            while (halfHeight / sampleSize >= targetHeight && halfWidth / sampleSize >= screenWidth) {
                sampleSize *= 2
            }
        }

        bitmapOptions.apply {
            inJustDecodeBounds = false
            inSampleSize = sampleSize
            inPreferredConfig = Bitmap.Config.RGB_565
        }

        val leftResId = if (isFlipped) R.drawable.sp_w_pic_welcome_9to19_c else R.drawable.sp_w_pic_welcome_9to19
        val rightResId = if (isFlipped) R.drawable.sp_w_pic_welcome_9to19 else R.drawable.sp_w_pic_welcome_9to19_c

        // Both drawables reuse the sample size computed from the first drawable's bounds.
        leftBitmap = BitmapFactory.decodeResource(context.resources, leftResId, bitmapOptions)
        rightBitmap = BitmapFactory.decodeResource(context.resources, rightResId, bitmapOptions)

        // Scaling both to exactly screen width by target height lets setBitmap copy
        // same-coordinate rectangles from either one; if a decode returned null, the !! throws
        // here.
        leftBitmap = Bitmap.createScaledBitmap(leftBitmap!!, screenWidth, targetHeight, true)
        rightBitmap = Bitmap.createScaledBitmap(rightBitmap!!, screenWidth, targetHeight, true)

        // The view is not laid out yet, so this returns at the size check; the first real render
        // comes from onLayout.
        setBitmap(1f)

        this@NativeGuideAnimView.post(TaskRunnable(this, 1))
    }

    /**
     * Draws the split at progress, a fraction of the output width: columns left of width*progress
     * come from leftBitmap and the rest from rightBitmap. Source and destination rectangles are
     * equal, so pixels copy one to one. Example: width 1080 and progress 0.5 split at column 540.
     */
    private fun setBitmap(progress: Float) {
        if (leftBitmap == null || rightBitmap == null) return
        if (width == 0 || height == 0) return

        // Created once and reused. A screen wider than the ratio gets a bitmap of its own size; a
        // narrower one gets width by width*812/375, so 1080x2400 gives 1080x2338.
        if (guideBitmap == null) {
            val screenWidth = ScreenUtils.getScreenWidthPx(context)
            val screenHeight = ScreenUtils.getScreenHeightPx(context)

            if (screenWidth.toFloat() / screenHeight > 0.46182266f) {
                guideBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565)
            } else {
                guideBitmap = Bitmap.createBitmap(screenWidth, (screenWidth / 375f * 812f).toInt(), Bitmap.Config.RGB_565)
            }
        }

        if (bitmapCanvas == null) {
            bitmapCanvas = Canvas(guideBitmap!!)
        }

        bitmapCanvas!!.drawBitmap(
            leftBitmap!!,
            Rect(0, 0, (guideBitmap!!.width * progress).toInt(), guideBitmap!!.height),
            Rect(0, 0, (guideBitmap!!.width * progress).toInt(), guideBitmap!!.height),
            null
        )
        bitmapCanvas!!.drawBitmap(
            rightBitmap!!,
            Rect((guideBitmap!!.width * progress).toInt(), 0, guideBitmap!!.width, guideBitmap!!.height),
            Rect((guideBitmap!!.width * progress).toInt(), 0, guideBitmap!!.width, guideBitmap!!.height),
            null
        )

        imageView?.setImageBitmap(guideBitmap)
    }

    /**
     * Laying out places children from their constraints, so the stored edges are put back
     * afterwards; without this a relayout would snap the slider back.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        spotLeft?.let { spotView?.left = it }
        spotRight?.let { spotView?.right = it }
        guideLeft?.let { guideView?.left = it }
        guideRight?.let { guideView?.right = it }

        spotView?.let {
            // If width is 0 the quotient is not finite, but setBitmap returns before using it.
            setBitmap((it.left + it.width / 2f) / width)
        }
    }

    /**
     * Plays the intro slide at most once, guarded by animationStarted.
     */
    fun startAnimation() {
        if (!ready) {
            pendingAnimation = true
            return
        }

        if (!animationStarted) {
            animationStarted = true

            var imageWidthPx = imageView?.width ?: 0
            if (imageWidthPx == 0) {
                imageWidthPx = ScreenUtils.getScreenWidthPx(context)
            }

            val start: Int
            val middle: Int
            val end: Int
            // Three values give two 500 ms legs. For width 1080, the normal path is 1080 → 324 →
            // 540 and the flipped path is 0 → 756 → 540; both end centered.
            if (isFlipped) {
                start = 0
                middle = (imageWidthPx * 0.7f).toInt()
                end = imageWidthPx / 2
            } else {
                start = imageWidthPx
                middle = (imageWidthPx * 0.3f).toInt()
                end = imageWidthPx / 2
            }

            ValueAnimator.ofInt(start, middle, end).apply {
                interpolator = LinearInterpolator()
                duration = 1000L
                addUpdateListener { animator ->
                    val animatedValue = animator.animatedValue as Int
                    val currentSpotLeft = animatedValue - (spotView?.width ?: 0) / 2
                    val currentSpotRight = currentSpotLeft + (spotView?.width ?: 0)
                    spotView?.left = currentSpotLeft
                    spotView?.right = currentSpotRight
                    // Stored so onLayout reapplies these edges during and after the animation.
                    spotLeft = spotView?.left
                    spotRight = spotView?.right

                    val currentGuideLeft = animatedValue - (guideView?.width ?: 0) / 2
                    val currentGuideRight = currentGuideLeft + (guideView?.width ?: 0)
                    guideView?.left = currentGuideLeft
                    guideView?.right = currentGuideRight
                    guideLeft = guideView?.left
                    guideRight = guideView?.right

                    spotView?.let {
                        // Here progress is measured against imageWidthPx rather than this view's
                        // width.
                        setBitmap((it.left + it.width / 2f) / imageWidthPx)
                    }
                }
                start()
            }

            if (spotView?.visibility != VISIBLE) {
                spotView?.visibility = VISIBLE
            }

            if (guideView?.visibility != VISIBLE) {
                guideView?.visibility = VISIBLE
            }
        }
    }

    /**
     * A down inside the strip between the guide view's edges, from the top down to the spot's
     * bottom, starts a drag. Each move shifts both views by the finger's horizontal delta, and up
     * ends the drag. With no guide view the strip is empty, so no drag starts.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchRegion = Rect(guideView?.left ?: 0, 0, guideView?.right ?: 0, spotView?.bottom ?: bottom)
                if (touchRegion.contains(event.x.roundToInt(), event.y.roundToInt())) {
                    dragging = true
                    lastTouchX = event.x.roundToInt()
                    return true // consume event
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    var delta = (event.x - lastTouchX).roundToInt()

                    // Clamps so the spot stays inside 0..width. Example: spot left 10 with delta
                    // -30 becomes -10, landing at 0; right 1070 in a 1080 view with delta 25
                    // becomes 10.
                    if (delta < 0 && (spotView?.left ?: 0) + delta <= 0) {
                        delta = -(spotView?.left ?: 0)
                    }
                    if (delta > 0 && (spotView?.right ?: 0) + delta >= width) {
                        delta = width - (spotView?.right ?: 0)
                    }

                    // Reset to the finger even when clamped, so motion past an edge is dropped
                    // rather than saved up.
                    lastTouchX = event.x.roundToInt()
                    val newSpotLeft = (spotView?.left ?: 0) + delta
                    val newSpotRight = (spotView?.right ?: 0) + delta
                    spotView?.left = newSpotLeft
                    spotView?.right = newSpotRight
                    spotLeft = spotView?.left
                    spotRight = spotView?.right

                    val newGuideLeft = (guideView?.left ?: 0) + delta
                    val newGuideRight = (guideView?.right ?: 0) + delta
                    guideView?.left = newGuideLeft
                    guideView?.right = newGuideRight
                    guideLeft = guideView?.left
                    guideRight = guideView?.right

                    spotView?.let {
                        setBitmap((it.left + it.width / 2f) / width)
                    }

                    return true // consume event
                }
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
            }
        }

        // If a down lands outside the strip and super does not consume it, this view gets no
        // further events for that gesture.
        return super.onTouchEvent(event)
    }

    companion object {

        const val DEFAULT_FLAG = 0

    }

}
