/*
 * Shows a before/after comparison with a vertical line and a slider handle that the user drags
 * sideways. The split is kept in percent, a fraction of this view's width. onLayout centres the
 * line and the slider on that fraction. Each drag step moves both views by the same pixel offset,
 * keeps the line inside the view, recomputes percent from the line's centre and sends it to the
 * compare view and to the listener.
 */
package ai.photo.enhancer.photoclear.example

import ai.photo.enhancer.photoclear.LocaleUtil
import ads.MathUtils
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoCompareView
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.File

/**
 * Before/after comparison view with a draggable divider.
 * See [setOnProgressUpdate].
 */
class ExampleCompareView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private var compareView: RPhotoCompareView? = null
    private var beforeLabel: AppCompatTextView? = null
    private var afterLabel: AppCompatTextView? = null
    private var beforeImage: File? = null
    private var afterImage: File? = null
    private var lineView: View? = null
    private var sliderView: View? = null

    /**
     * Set when ACTION_DOWN lands on the slider and cleared on ACTION_UP; MOVE events are handled
     * only while it is set.
     */
    private var dragging = false
    /**
     * While true, every touch is refused, so this view and its children receive none.
     */
    private var locked = false
    /**
     * The previous touch x in pixels, used to turn each MOVE into an offset relative to the last
     * event.
     */
    private var lastX = 0
    /**
     * The split as a fraction of the width; 0.5 means centred.
     */
    private var percent = 0.5f

    private var listener: ProgressListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_example_compare_view, this, true)
        compareView = view.findViewById(R.id.photo_compare_view)
        beforeLabel = view.findViewById(R.id.tv_hint_before)
        afterLabel = view.findViewById(R.id.tv_hint_after)
        lineView = view.findViewById(R.id.view_line)
        sliderView = view.findViewById(R.id.iv_slider)
        if (LocaleUtil.isChineseLocale(context)) {
            beforeLabel?.text = context.getString(R.string.text_action_before)
            afterLabel?.text = context.getString(R.string.text_action_after)
        } else {
            beforeLabel?.text = context.getString(R.string.text_action_after)
            afterLabel?.text = context.getString(R.string.text_action_before)
        }
        if (beforeImage != null && afterImage != null) {
            setImages(beforeImage!!, afterImage!!)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val percent = percent
        this.percent = percent
        lineView?.apply {
            // Centres the line on percent: with width 1000, percent 0.5 and a 4 px line, left =
            // 500 - 2 = 498 and right = 502.
            val lineLeft = ((percent * this@ExampleCompareView.width - getWidth() / 2).toInt())
            val lineRight = (lineLeft + getWidth())
            setLeft(lineLeft)
            setRight(lineRight)
        }
        sliderView?.apply {
            val sliderLeft = ((percent * this@ExampleCompareView.width - getWidth() / 2).toInt())
            val sliderRight = (sliderLeft + getWidth())
            setLeft(sliderLeft)
            setRight(sliderRight)
        }
        compareView?.setCompareLinePercent(percent)
    }

    /**
     * Keeps the files, then passes them to the compare view; in a Chinese locale the two files and
     * the two labels are passed in swapped order.
     */
    fun setImages(before: File, after: File) {
        beforeImage = before
        afterImage = after
        if (LocaleUtil.isChineseLocale(context)) {
            compareView?.setImages(
                after,
                before,
                context.getString(R.string.text_action_before),
                context.getString(R.string.text_action_after)
            )
        } else {
            compareView?.setImages(
                before,
                after,
                context.getString(R.string.text_action_after),
                context.getString(R.string.text_action_before)
            )
        }
    }

    /**
     * The listener gets onProgress for each drag step and onDragEnd when a drag ends; passing null
     * removes it.
     */
    fun setOnProgressUpdate(listener: ProgressListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning false here means neither this view nor its children see the event.
        if (locked) {
            return false
        }
        if (event == null) {
            return super.dispatchTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The hit area covers only the slider's horizontal span, from the top of the view
                // downwards.
                val touch = Rect(sliderView?.left ?: 0, 0, sliderView?.right ?: 0, bottom)
                if (touch.contains(MathUtils.round(event.x), MathUtils.round(event.y))) {
                    dragging = true
                    lastX = MathUtils.round(event.x)
                    // Returning without calling super keeps this DOWN from the children, while
                    // later events of the gesture still arrive here.
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                var offsetX = MathUtils.round(event.x - lastX)
                if (offsetX < 0) {
                    // Stops the line's left edge at 0: a line at left 10 with an offset of -25
                    // gets an offset of -10.
                    if ((lineView?.left ?: 0) + offsetX <= 0) {
                        offsetX = -(lineView?.left ?: 0)
                    }
                }
                if (offsetX > 0) {
                    // Same limit on the right: with the line's right edge at 990, width 1000 and
                    // offset +30, the offset becomes +10.
                    if ((lineView?.right ?: 0) + offsetX >= width) {
                        offsetX = (width - (lineView?.right ?: 0))
                    }
                }
                // lastX takes the raw finger position even when the offset was limited, so the
                // next step is measured from the finger, not from the limit.
                lastX = MathUtils.round(event.x)
                val lineLeft = (lineView?.left ?: 0) + offsetX
                val lineRight = (lineView?.right ?: 0) + offsetX
                // setLeft and setRight move the views without a layout pass; the next onLayout
                // places them again from percent.
                lineView?.setLeft(lineLeft)
                lineView?.setRight(lineRight)
                val sliderLeft = (sliderView?.left ?: 0) + offsetX
                val sliderRight = (sliderView?.right ?: 0) + offsetX
                sliderView?.setLeft(sliderLeft)
                sliderView?.setRight(sliderRight)
                if (lineView != null) {
                    // percent is the line's centre divided by the width: left 498 and width 4 in a
                    // view 1000 wide gives 0.5.
                    percent = ((lineView!!.left + lineView!!.width / 2.0f) / width)
                    compareView?.setCompareLinePercent(percent)
                    listener?.onProgress(percent)
                }
                // A MOVE during a drag is consumed and never reaches the children.
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    // onDragEnd fires only when a drag was active, and the UP still goes on to
                    // super.
                    listener?.onDragEnd()
                }
                dragging = false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * onDragEnd has an empty default body, so implementers may override only onProgress.
     */
    interface ProgressListener {
        fun onProgress(percent: Float)
        fun onDragEnd() {}
    }
}
