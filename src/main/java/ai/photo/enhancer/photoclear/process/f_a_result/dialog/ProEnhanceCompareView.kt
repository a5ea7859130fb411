/*
 * Shows a before/after comparison split by a draggable vertical line: left of the line comes from
 * one bitmap, right of it from another. On the main thread after construction, the bitmaps are
 * taken from companion fields, and the line is centered once layout has given the view a width.
 * Touch drags, animator updates and layout passes each turn the line's center into a fraction of
 * the view width and redraw one shared off-screen bitmap into the image view. Drag positions are
 * kept in saved fields so a later layout pass puts the line and slider back where the user left
 * them.
 */
package ai.photo.enhancer.photoclear.process.f_a_result.dialog

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.CompareLineView
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProEnhanceCompareView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    var beforeBitmap: Bitmap? = null
    var afterBitmap: Bitmap? = null
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_pro_enhance_compare_view, this, true)
    var compareLine: CompareLineView? = rootView.findViewById(R.id.view_line)
    var sliderView: View? = rootView.findViewById(R.id.iv_slider)
    var beforeImage: ImageView? = rootView.findViewById(R.id.iv_pic)
    var beforeHint: ImageView? = rootView.findViewById(R.id.tv_hint_before)
    var afterHint: ImageView? = rootView.findViewById(R.id.tv_hint_after)

    /**
     * The canvas and its backing bitmap are created on the first redraw at the view's size then,
     * and reused for every later redraw.
     */
    private var compareCanvas: Canvas? = null
    private var comparedBitmap: Bitmap? = null
    private var listener: (ProEnhanceCompareView.OnSliderTouchListener)? = null
    private var dragging = false
    private var lastTouchX = 0
    private var sliderAnimator: ValueAnimator? = null
    /**
     * These stay null until the first drag, and onLayout reapplies only those that are set.
     */
    private var savedLineLeft: Int? = null
    private var savedLineRight: Int? = null
    private var savedSliderLeft: Int? = null
    private var savedSliderRight: Int? = null

    companion object {
        /**
         * Hand-off slots read once by each new instance inside the launched block, so they must be
         * filled before that block runs on the main thread.
         */
        var sharedBeforeBitmap: Bitmap? = null
        var sharedAfterBitmap: Bitmap? = null
    }

    init {
        // Initialize with bitmaps
        GlobalScope.launch(Dispatchers.Main) {
            // Nothing is assigned unless both shared bitmaps are set, and setBitmap returns early
            // while either field is null.
            sharedBeforeBitmap?.let { exampleBitmap ->
                sharedAfterBitmap?.let { afterBitmap ->
                    beforeBitmap = exampleBitmap
                    this@ProEnhanceCompareView.afterBitmap = afterBitmap

                    // Position the slider once the view has been laid out
                    post {
                        // 0.5 centers the line; if the width is still 0 when this runs,
                        // updateLayoutPosition does nothing.
                        updateLayoutPosition(0.5f)
                    }
                }
            }
        }
    }

    fun setListener(listener: ProEnhanceCompareView.OnSliderTouchListener) {
        this.listener = listener
    }

    interface OnSliderTouchListener {
        fun onSliderTouched()
    }

    /**
     * Generates the appropriate slice of comparedBitmap
     */
    private fun setBitmap(progress: Float) {
        // Skip if we don't have both bitmaps yet
        if (beforeBitmap == null || afterBitmap == null) return

        // Create or reuse canvas
        if (comparedBitmap == null) {
            comparedBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        }

        if (compareCanvas == null) {
            compareCanvas = Canvas(comparedBitmap!!)
        }

        // Example: progress 0.4, source width 1000, view width 500 gives source columns 0 to 400
        // drawn into view columns 0 to 200.
        val splitPosition = progress

        // Draw left portion from beforeBitmap
        val leftSrcRect = Rect(
            0,
            0,
            (beforeBitmap!!.width * splitPosition).toInt(),
            beforeBitmap!!.height
        )
        // Each half is scaled on its own from its source rect into its destination rect, so
        // bitmaps of different sizes still meet exactly at the split.
        val leftDstRect = Rect(
            0,
            0,
            (this.width * splitPosition).toInt(),
            this.height
        )
        compareCanvas!!.drawBitmap(beforeBitmap!!, leftSrcRect, leftDstRect, null)

        // Draw right portion from afterBitmap
        val rightSrcRect = Rect(
            (afterBitmap!!.width * splitPosition).toInt(),
            0,
            afterBitmap!!.width,
            afterBitmap!!.height
        )
        // Continuing the example, after-bitmap columns 400 to 1000 fill view columns 200 to 500.
        val rightDstRect = Rect(
            (this.width * splitPosition).toInt(),
            0,
            this.width,
            this.height
        )
        // Both halves are drawn over the previous frame, so together they cover the whole bitmap
        // on every call.
        compareCanvas!!.drawBitmap(afterBitmap!!, rightSrcRect, rightDstRect, null)

        // Update the image view with the new bitmap
        beforeImage?.setImageBitmap(comparedBitmap)
    }

    /**
     * Animation update handler with direct position calculation
     */
    fun onSliderAnimationUpdate(animation: ValueAnimator) {
        // The cast needs a float animator, and any other value type throws here.
        val startProgress = animation.animatedValue as Float
        updateLayoutPosition(startProgress)

        // Update final bitmap
        compareLine?.let {
            // Progress is read back from the line's rounded pixel position rather than the
            // animated value, so the image split matches where the line is drawn.
            val lineCenterX = it.left + (it.width / 2f)
            val progress = lineCenterX / this.width
            setBitmap(progress)
        }
    }

    /**
     * Redraws the split without moving the line, slider or hints.
     */
    fun updateBitmap(progress: Float) {
        setBitmap(progress)
    }

    /**
     * Updates all layout components based on progress
     */
    fun updateLayoutPosition(progress: Float) {
        // Calculate all positional values
        if (this.width == 0) return

        // 1. Update line position
        val lineCenterX = this.width * progress
        // The child width is an Int, so halving it truncates: width 5 at center 540 gives left 538
        // and right 543. These positions are not saved, so a later layout pass restores the last
        // dragged position, or the layout's own position if there was no drag.
        val lineLeft = lineCenterX - (compareLine?.width ?: 0) / 2
        val lineRight = lineLeft + (compareLine?.width ?: 0)

        // Apply line position
        compareLine?.left = lineLeft.roundToInt()
        compareLine?.right = lineRight.roundToInt()

        // 2. Update slider position (use same calculation as line for perfect alignment)
        val sliderLeft = lineCenterX - (sliderView?.width ?: 0) / 2
        val sliderRight = sliderLeft + (sliderView?.width ?: 0)

        // Apply slider position
        sliderView?.left = sliderLeft.roundToInt()
        sliderView?.right = sliderRight.roundToInt()

        // 9dp gap between the line and the hints
        val bp = (context.resources.displayMetrics.density * 9.0f + 0.5).toInt()

        // bp is 9dp rounded to pixels, e.g. density 2.625 gives 24; the before hint ends bp pixels
        // left of the line and the after hint starts bp pixels right of it.
        val beforeHintRight = lineLeft - bp
        val beforeHintLeft = beforeHintRight - (beforeHint?.width ?: 0)
        beforeHint?.left = beforeHintLeft.roundToInt()
        beforeHint?.right = beforeHintRight.roundToInt()

        val afterHintLeft = lineRight + bp
        val afterHintRight = afterHintLeft + (afterHint?.width ?: 0)
        afterHint?.left = afterHintLeft.roundToInt()
        afterHint?.right = afterHintRight.roundToInt()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The superclass places children from their constraints first, then the saved drag
        // positions overwrite the line and slider; the hints are not saved and keep their layout
        // positions.
        super.onLayout(changed, left, top, right, bottom)

        // Apply saved positions when layout occurs
        savedLineLeft?.let { compareLine?.left = it }
        savedLineRight?.let { compareLine?.right = it }
        savedSliderLeft?.let { sliderView?.left = it }
        savedSliderRight?.let { sliderView?.right = it }

        // Update bitmap after layout if needed
        compareLine?.let {
            // Redraws so the image matches the line after every layout pass.
            val lineCenterX = it.left + (it.width / 2f)
            val progress = lineCenterX / this.width
            setBitmap(progress)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only when the press lands in the slider's horizontal span, from
                // the top down to the line's bottom.
                val touchArea = Rect(
                    sliderView?.left ?: 0,
                    0,
                    sliderView?.right ?: 0,
                    compareLine?.bottom ?: this.bottom
                )
                if (touchArea.contains(event!!.x.roundToInt(), event.y.roundToInt())) {
                    dragging = true
                    listener?.onSliderTouched()
                    lastTouchX = event.x.roundToInt()
                    // Returning true claims the gesture so later move and up events arrive here.
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                // The delta is clamped so the line never leaves the view: left 10 with delta -30
                // becomes -10, putting left at 0.
                var movedX = (event!!.x - lastTouchX).roundToInt()
                if (movedX < 0 && (compareLine?.left ?: 0) + movedX <= 0) {
                    movedX = -(compareLine?.left ?: 0)
                }
                if (movedX > 0 && (compareLine?.right ?: 0) + movedX >= this.width) {
                    movedX = this.width - (compareLine?.right ?: 0)
                }
                // The raw finger position is stored even when clamped, so moving back from past an
                // edge moves the line at once.
                lastTouchX = event.x.roundToInt()

                // Calculate new positions for both line and slider
                val currentLineLeft = compareLine?.left ?: 0
                val currentLineRight = compareLine?.right ?: 0
                val newLineLeft = currentLineLeft + movedX
                val newLineRight = currentLineRight + movedX

                // Update line position
                compareLine?.let {
                    it.left = newLineLeft
                    it.right = newLineRight
                    // Save the position
                    savedLineLeft = it.left
                    savedLineRight = it.right
                }

                // Update slider position
                val currentSliderLeft = sliderView?.left ?: 0
                val currentSliderRight = sliderView?.right ?: 0
                val newSliderLeft = currentSliderLeft + movedX
                val newSliderRight = currentSliderRight + movedX

                sliderView?.let {
                    it.left = newSliderLeft
                    it.right = newSliderRight
                    // Save the position
                    savedSliderLeft = it.left
                    savedSliderRight = it.right
                }

                // beforeHint
                val currentBeforeHintLeft = beforeHint?.left ?: 0
                val currentBeforeHintRight = beforeHint?.right ?: 0
                // The hints move by the same delta but are not saved, so a layout pass returns
                // them to their layout positions.
                beforeHint?.let {
                    it.left = currentBeforeHintLeft + movedX
                    it.right = currentBeforeHintRight + movedX
                }

                // afterHint
                val currentAfterHintLeft = afterHint?.left ?: 0
                val currentAfterHintRight = afterHint?.right ?: 0
                afterHint?.let {
                    it.left = currentAfterHintLeft + movedX
                    it.right = currentAfterHintRight + movedX
                }

                // Update bitmap based on new position
                compareLine?.let {
                    val lineCenterX = it.left + (it.width / 2f)
                    val progress = lineCenterX / this.width
                    setBitmap(progress)
                }

                return true
            }
            // Releasing only ends the drag, and the event then goes on to the default handling.
            MotionEvent.ACTION_UP -> {
                // Keep the position where it was released - it's already saved in the ACTION_MOVE handler
                dragging = false
            }
        }
        return super.onTouchEvent(event)
    }
}
