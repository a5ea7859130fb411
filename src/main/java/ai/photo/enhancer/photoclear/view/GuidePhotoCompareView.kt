/*
 * Shows a before/after image comparison split at a draggable vertical divider. loadAndShow decodes
 * two drawables, crops each to the view's aspect ratio, and calls setBitmap, which composites the
 * left part of one image and the right part of the other into one bitmap shown in the ImageView.
 * The divider line and slider handle are moved by setting their left/right directly, either from a
 * ValueAnimator through onSliderAnimate or by dragging in onTouchEvent, and every move redraws the
 * composite. Saved bounds let onLayout put the divider back after a relayout, except on the one
 * layout right after centerSlider sets skipLayoutRestore.
 */
package ai.photo.enhancer.photoclear.view

import app.request.StringDecoder
import ai.photo.enhancer.photoclear.R
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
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
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt

class GuidePhotoCompareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

    companion object {
        fun loadAndShow(
            view: GuidePhotoCompareView,
            context: Context,
            preRes: Int?,
            afterRes: Int?
        ) {
            // The crop ratio needs a real size, so nothing happens before layout; reset posts this
            // call so that it runs once a size is known.
            if (view.width <= 0 || view.height <= 0) return

            // Load and crop pre image to match view aspect ratio
            val preRaw = BitmapFactory.decodeResource(
                view.resources,
                preRes ?: R.drawable.pic_guide_enhance_blurry
            )
            // When the view is relatively wider than the image, full width is kept and height is
            // cut from the top: view 1000x500 (ratio 2), image 800x800 gives h = 400, a top strip
            // of 800x400. Otherwise full height is kept and width is cut from the center: view
            // 500x1000 (0.5), image 800x800 gives w = 400, keep = 400, so x = 200 and width 400.
            val preSrcRatio = view.width * 1f / view.height
            val preInRatio = preRaw.width * 1f / preRaw.height
            view.leftBitmap = if (preSrcRatio > preInRatio) {
                val h = (preRaw.width / preSrcRatio).roundToInt()
                Bitmap.createBitmap(preRaw, 0, 0, preRaw.width, h)
            } else {
                val w = preSrcRatio * preRaw.height
                val keep = preRaw.width - w
                Bitmap.createBitmap(preRaw, (keep / 2).toInt(), 0, (preRaw.width - keep).roundToInt(), preRaw.height)
            }

            // Load and crop after image to match view aspect ratio
            val afterRaw = BitmapFactory.decodeResource(
                view.resources,
                afterRes ?: R.drawable.pic_guide_enhance_clear
            )
            // Same crop as for the before image, so both bitmaps have the view's aspect ratio and
            // setBitmap can split them at the same ratio.
            val afterSrcRatio = view.width * 1f / view.height
            val afterInRatio = afterRaw.width * 1f / afterRaw.height
            view.rightBitmap = if (afterSrcRatio > afterInRatio) {
                val h = (afterRaw.width / afterSrcRatio).roundToInt()
                Bitmap.createBitmap(afterRaw, 0, 0, afterRaw.width, h)
            } else {
                val w = afterSrcRatio * afterRaw.height
                val keep = afterRaw.width - w
                Bitmap.createBitmap(afterRaw, (keep / 2).toInt(), 0, (afterRaw.width - keep).roundToInt(), afterRaw.height)
            }

            view.setBitmap(0.5f)

            // Without a pending state the divider sweeps in with an animation; with one it is
            // simply made visible where it already is.
            if (!view.hasPendingState) {
                view.animateSlider(true)
            } else {
                // only show line+slider if not already
                if (view.compareLine?.visibility != View.VISIBLE) {
                    view.compareLine?.visibility = View.VISIBLE
                }
                if (view.sliderView?.visibility != View.VISIBLE) {
                    view.sliderView?.visibility = View.VISIBLE
                }
            }

            // The 900 ms delay starts the text and button animations just after the 800 ms slider
            // sweep; with no sweep they start at once.
            if (!view.hasPendingState) {
                view.postDelayed({
                    view.animateText()
                    view.animateButton()
                }, 900)
            } else {
                view.animateText()
                view.animateButton()
            }
        }

        /**
         * The animated value is the divider's center x in pixels; line and slider are centered on
         * it and the split ratio is that center over the view width, e.g. x = 540, line width 4,
         * view width 1080 gives left 538, right 542, ratio 0.5.
         */
        fun onSliderAnimate(view: GuidePhotoCompareView, anim: ValueAnimator) {
            val x = (anim.animatedValue as Int)
            val line = view.compareLine
            val l = x - (line?.width ?: 0) / 2
            val r = l + (line?.width ?: 0)
            line?.left = l
            line?.right = r
            val sv = view.sliderView
            val l3 = x - (sv?.width ?: 0) / 2
            val r3 = l3 + (sv?.width ?: 0)
            sv?.left = l3
            sv?.right = r3
            line?.let {
                val centerX = it.left + it.width / 2f
                view.setBitmap(centerX / view.width)
            }
        }
    }

    /**
     * Cropped before and after images, set by loadAndShow and read by every setBitmap call.
     */
    private var leftBitmap: Bitmap? = null
    private var rightBitmap: Bitmap? = null
    /**
     * Created at the view's size on the first setBitmap call and then reused, along with its
     * canvas, for every later redraw.
     */
    private var compositeBitmap: Bitmap? = null
    private var compositeCanvas: Canvas? = null
    private var layoutView: View? = null

    init {
        layoutView = LayoutInflater.from(context)
            .inflate(R.layout.layout_guide_page_photo_compare_view, this, true)
    }
    /**
     * Property initializers run after the init block above, so the inflated children exist when
     * they are looked up here.
     */
    private var compareLine = rootView.findViewById<CompareLineView>(R.id.view_line)
    private var sliderView = rootView.findViewById<View>(R.id.iv_slider)
    private var picImageView = rootView.findViewById<ImageView>(R.id.iv_pic)
    private var textView = rootView.findViewById<View>(R.id.view_text)
    private var buttonView = rootView.findViewById<View>(R.id.view_btn)
    private var sliderAnimator: ValueAnimator? = null

    /**
     * While true, onTouchEvent ignores all touches; centerSlider sets it back to false.
     */
    var justShowRightPic = false
    /**
     * Selects between the animated intro and immediate display in loadAndShow; changed only when
     * reset gets a non-null state.
     */
    private var hasPendingState = false

    /**
     * The posted loadAndShow runs after any pending layout, while the divider is re-centered right
     * away with the current size.
     */
    fun reset(
        context: Context,
        preRes: Int? = null,
        afterRes: Int? = null,
        state: Boolean? = null
    ) {
        post {
            loadAndShow(this, context, preRes, afterRes)
        }

        compareLine?.removeFillBitmap()
        state?.let { hasPendingState = it }
        // Passing true keeps the previously saved positions, while the skip flag still stops the
        // next onLayout from restoring them over the centered divider.
        centerSlider(true)
    }

    /**
     * One-shot flag: onLayout always clears it, so only the first layout after centerSlider skips
     * the restore.
     */
    private var skipLayoutRestore = false

    /**
     * Centers line and slider on width / 2 and splits the composite at 0.5; positions are saved
     * only when existResult is false.
     */
    private fun centerSlider(existResult: Boolean) {
        justShowRightPic = false
        val l = width / 2 - (compareLine?.width ?: 0) / 2
        val r = l + (compareLine?.width ?: 0)
        compareLine?.left = l
        compareLine?.right = r
        val l3 = width / 2 - (sliderView?.width ?: 0) / 2
        val r3 = l3 + (sliderView?.width ?: 0)
        sliderView?.left = l3
        sliderView?.right = r3
        setBitmap(0.5f)
        skipLayoutRestore = true

        if (!existResult) {
            savedLineLeft = l
            savedLineRight = r
            savedSliderLeft = l3
            savedSliderRight = r3
        }
    }

    /**
     * ratio is the divider's fraction of the view width. Source and destination are cut at the
     * same fraction, e.g. ratio 0.25, view width 1000, image width 800: before pixels 0..200 fill
     * 0..250 and after pixels 200..800 fill 250..1000. Nothing is drawn until both bitmaps exist.
     */
    private fun setBitmap(ratio: Float) {
        val preBitmap = leftBitmap ?: return
        val afterBitmap = rightBitmap ?: return
        if (compositeBitmap == null) {
            compositeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        if (compositeCanvas == null) {
            compositeCanvas = Canvas(compositeBitmap!!)
        }
        compositeCanvas!!.drawBitmap(
            preBitmap,
            Rect(0, 0, (preBitmap.width * ratio).toInt(), preBitmap.height),
            Rect(0, 0, (width * ratio).toInt(), height),
            null
        )
        compositeCanvas!!.drawBitmap(
            afterBitmap,
            Rect(
                (afterBitmap.width * ratio).toInt(),
                0,
                afterBitmap.width,
                afterBitmap.height
            ),
            Rect(
                (width * ratio).toInt(),
                0,
                width,
                height
            ),
            null
        )
        // The same composite bitmap object is handed to the ImageView on each call.
        picImageView?.setImageBitmap(compositeBitmap)
    }

    /**
     * Bounds written by drags and by centerSlider(false), read back in onLayout; each stays null
     * until first written.
     */
    private var savedLineLeft: Int? = null
    private var savedLineRight: Int? = null
    private var savedSliderLeft: Int? = null
    private var savedSliderRight: Int? = null


    /**
     * With show, the center x runs from the right edge to 0 and back to the middle over 800 ms;
     * otherwise from the right edge to 0 over 500 ms.
     */
    private fun animateSlider(show: Boolean) {
        sliderAnimator = if (show) ValueAnimator.ofInt(width, 0, width / 2)
        else ValueAnimator.ofInt(width, 0)
        sliderAnimator?.interpolator = LinearInterpolator()
        sliderAnimator?.setDuration(if (show) 800L else 500L)
        sliderAnimator?.addUpdateListener { onSliderAnimate(this, it) }
        sliderAnimator?.start()
        if (compareLine?.visibility != View.VISIBLE) compareLine?.visibility = View.VISIBLE
        if (sliderView?.visibility != View.VISIBLE) sliderView?.visibility = View.VISIBLE
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateButton() {
        // Alpha is zeroed before the view is made visible so it does not appear before the
        // animators start.
        buttonView?.alpha = 0f
        buttonView?.visibility = View.VISIBLE
        // 25 dp in pixels, rounded; the first animator runs from this offset to 0 with overshoot,
        // the second from 0 to 1, both for 400 ms.
        val offY = (25 * context.resources.displayMetrics.density + 0.5).toInt()
        ObjectAnimator.ofFloat(
            buttonView,
            StringDecoder.decode("", ""),
            *floatArrayOf(offY.toFloat(), 0f)
        )
            .apply { interpolator = OvershootInterpolator(1f); duration = 400L; start() }
        ObjectAnimator.ofFloat(
            buttonView,
            StringDecoder.decode("", ""),
            *floatArrayOf(0f, 1f)
        ).apply { duration = 400L; start() }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateText() {
        textView?.alpha = 0f
        textView?.visibility = View.VISIBLE
        // Same pattern as animateButton with a 30 dp offset and 500 ms duration.
        val offY = (30 * context.resources.displayMetrics.density + 0.5).toInt()
        ObjectAnimator.ofFloat(
            textView, StringDecoder.decode("", ""),
            *floatArrayOf(offY.toFloat(), 0f)
        )
            .apply { interpolator = OvershootInterpolator(1f); duration = 500L; start() }
        ObjectAnimator.ofFloat(
            textView, StringDecoder.decode("", ""),
            *floatArrayOf(0f, 1f)
        ).apply { duration = 500L; start() }
    }

    /**
     * super.onLayout places children by their constraints, which would snap the divider back; the
     * saved bounds are reapplied and the composite redrawn at their ratio.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!skipLayoutRestore) {
            savedLineLeft?.let { compareLine?.left = it }
            savedLineRight?.let { compareLine?.right = it }
            savedSliderLeft?.let { sliderView?.left = it }
            savedSliderRight?.let { sliderView?.right = it }
            compareLine?.let { setBitmap((it.left + it.width / 2f) / width) }
        }
        skipLayoutRestore = false
    }


    /**
     * A drag starts only on a down event inside the slider's horizontal span, from the top to the
     * line's bottom; returning true there claims the gesture so move events follow.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (justShowRightPic) return false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                val rect = Rect(
                    sliderView?.left ?: 0, 0,
                    sliderView?.right ?: 0, compareLine?.bottom ?: bottom
                )
                if (rect.contains(ev!!.x.roundToInt(), ev.y.roundToInt())) {
                    isDragging = true
                    lastTouchX = ev.x.roundToInt()
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> if (isDragging) {
                var dx = (ev!!.x - lastTouchX).roundToInt()
                // dx is clamped so the line stays inside 0..width, e.g. line left 10 and dx -30
                // becomes dx -10, putting left at 0.
                if (dx < 0 && (compareLine?.left ?: 0) + dx <= 0) dx = -(compareLine?.left ?: 0)
                if (dx > 0 && (compareLine?.right ?: 0) + dx >= width)
                    dx = width - (compareLine?.right ?: 0)
                lastTouchX = ev.x.roundToInt()
                val l = (compareLine?.left ?: 0) + dx
                val r = (compareLine?.right ?: 0) + dx
                compareLine?.left = l
                compareLine?.right = r
                compareLine?.let { savedLineLeft = l; savedLineRight = r }
                val sl = (sliderView?.left ?: 0) + dx
                val sr = (sliderView?.right ?: 0) + dx
                sliderView?.left = sl
                sliderView?.right = sr
                sliderView?.let { savedSliderLeft = sl; savedSliderRight = sr }
                compareLine?.let { setBitmap((it.left + it.width / 2f) / width) }
                return true
            }

            // Releasing ends the drag and the event falls through to the superclass.
            MotionEvent.ACTION_UP -> isDragging = false
        }
        return super.onTouchEvent(ev)
    }

    private var isDragging = false
    /**
     * Last touch x in pixels; each move shifts the divider only by the change since the previous
     * event.
     */
    private var lastTouchX = 0
}
