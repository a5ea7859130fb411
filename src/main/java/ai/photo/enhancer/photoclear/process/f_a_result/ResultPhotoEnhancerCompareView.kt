/*
 * Shows a before/after photo comparison with a draggable divider. A PhotoCompareView draws the
 * photos, while a divider line, a slider handle and two labels are positioned by hand on top of
 * it. comparePercent, the divider centre as a fraction of the view width, is the shared state:
 * drags update it from the divider's position, and applyComparePercent, run on every layout,
 * places all four views from it. Under a right-to-left locale the labels and files are swapped.
 */
package ai.photo.enhancer.photoclear.process.f_a_result

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt
import com.solrelix.photocompareviewlib.PhotoCompareView
import java.io.File

class ResultPhotoEnhancerCompareView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * When true, dispatchTouchEvent returns false at once, so neither this view nor its children
     * handle touches.
     */
    var touchDisabled = false
    var compareView: PhotoCompareView? = null
    var beforeFile: File? = null
    var afterFile: File? = null
    var beforeLabel: AppCompatTextView? = null
    var afterLabel: AppCompatTextView? = null
    var dividerView: View? = null
    var sliderView: View? = null
    /**
     * X of the last handled touch in view pixels; each move shifts the views by the change since
     * this value.
     */
    var lastTouchX = 0
    var dragging = false
    /**
     * Kept between layouts so that onLayout can restore the divider position after the children
     * are laid out again.
     */
    var comparePercent = 0.5f
    var progressListener: ProgressListener? = null
    /**
     * While set, move events are refused, which freezes the divider mid-drag.
     */
    var autoShowingDialog = false

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_photo_enhancer_compare_view, this, true)
        compareView = view.findViewById(R.id.photo_compare_view)
        beforeLabel = view.findViewById(R.id.tv_hint_before)
        afterLabel = view.findViewById(R.id.tv_hint_after)
        dividerView = view.findViewById(R.id.view_line)
        sliderView = view.findViewById(R.id.view_slider)

        val version = Build.VERSION.SDK_INT
        val configuration = context.resources.configuration
        // Configuration.locales exists from API 24; older versions fall back to the single locale
        // field.
        val locale = if (version >= 24) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
        val directionality = TextUtils.getLayoutDirectionFromLocale(locale)

        // The labels swap in RTL so their text matches the files, which setFiles passes in swapped
        // order.
        if (directionality == LAYOUT_DIRECTION_RTL) {
            beforeLabel?.text = context.getString(R.string.after)
            afterLabel?.text = context.getString(R.string.before)
        } else {
            beforeLabel?.text = context.getString(R.string.before)
            afterLabel?.text = context.getString(R.string.after)
        }

        if (beforeFile != null && afterFile != null) {
            setFiles(beforeFile!!, afterFile!!)
        }
    }

    fun setOnProgressUpdate(listener: ProgressListener?) {
        progressListener = listener
    }

    /**
     * Starts a drag when a touch lands on the slider and moves the divider, labels and slider with it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (touchDisabled) {
            return false
        }

        val action = ev?.action
        if (action == MotionEvent.ACTION_DOWN) {
            // The hit area is the slider's horizontal span over the view's full height, so a touch
            // anywhere in that column starts a drag.
            val sliderR = Rect(
                sliderView?.left ?: 0,
                0,
                sliderView?.right ?: 0,
                this.bottom
            )
            if (sliderR.contains(ev!!.x.roundToInt(), ev.y.roundToInt())) {
                dragging = true
                lastTouchX = ev.x.roundToInt()
                return true
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (autoShowingDialog) {
                return false
            }
            if (dragging) {
                var dx = (ev!!.x - lastTouchX).roundToInt()
                // dx is clamped so the divider stays inside the view: with a divider left of 10
                // and a dx of -25, dx becomes -10 and the divider lands at 0.
                if (dx < 0) {
                    if ((dividerView?.left ?: 0) + dx <= 0) dx = -(dividerView?.left ?: 0)
                }
                if (dx > 0) {
                    if ((dividerView?.right ?: 0) + dx >= this.width) dx =
                        this.width - (dividerView?.right ?: 0)
                }
                // lastTouchX takes the raw finger position even when dx was clamped.
                lastTouchX = ev.x.roundToInt()
                val left = dividerView?.left ?: 0
                val right = dividerView?.right ?: 0
                // Bounds are set directly, without a layout pass; onLayout would reset them but
                // then reapplies comparePercent, which is updated below.
                dividerView?.left = (left + dx)
                dividerView?.right = (right + dx)

                val beforeLeft = beforeLabel?.left ?: 0
                val beforeRight = beforeLabel?.right ?: 0
                beforeLabel?.left = (beforeLeft + dx)
                beforeLabel?.right = (beforeRight + dx)

                val afterLeft = afterLabel?.left ?: 0
                val afterRight = afterLabel?.right ?: 0
                afterLabel?.left = (afterLeft + dx)
                afterLabel?.right = (afterRight + dx)

                val slideLeft = sliderView?.left ?: 0
                val slideRight = sliderView?.right ?: 0
                sliderView?.left = (slideLeft + dx)
                sliderView?.right = (slideRight + dx)

                if (dividerView != null) {
                    // The percent is the divider centre over the width: a width of 1000 with a
                    // divider left of 495 and a width of 10 gives 0.5.
                    comparePercent = (dividerView!!.left.toFloat() + dividerView!!.width / 2f)
                        .div(width)
                    compareView?.setCompareLinePercent(comparePercent)
                    progressListener?.onPercentChanged(comparePercent)
                }
                return true
            }

        } else if (action == MotionEvent.ACTION_UP) {
            // onDragEnd fires only for a release that ends a drag started on the slider.
            if (dragging) {
                progressListener?.onDragEnd()
            }
            dragging = false
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setFiles(before: File, after: File) {
        beforeFile = before
        afterFile = after

        val version = Build.VERSION.SDK_INT
        val configuration = context.resources.configuration
        val locale = if (version >= 24) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
        val directionality = TextUtils.getLayoutDirectionFromLocale(locale)
        if (directionality == LAYOUT_DIRECTION_RTL) {
            compareView?.b(after, before)
        } else {
            compareView?.b(before, after)
        }
    }

    /**
     * Centres the divider and slider on percent times width and puts the labels 9dp either side of
     * the divider; a null percent changes nothing. With width 1000, percent 0.3, divider width 10
     * and density 2, the divider spans 295 to 305, the before label ends at 277 and the after
     * label starts at 323.
     */
    fun applyComparePercent(percent: Float?) {
        if (percent == null) return
        comparePercent = percent
        val divider = dividerView
        if (divider != null) {
            val left = percent * this.width - divider.width / 2
            val right = left.toInt() + divider.width
            divider.left = left.toInt()
            divider.right = right
        }
        val beforeLabel = beforeLabel
        if (beforeLabel != null && dividerView != null) {
            val dividerView = dividerView
            val labelRight =
                (percent * this.width).toInt() - (9 * context.resources.displayMetrics.density + 0.5).toInt() - dividerView!!.width / 2
            val labelLeft = labelRight - beforeLabel.width
            beforeLabel.left = labelLeft
            beforeLabel.right = labelRight
        }
        val afterLabel = afterLabel
        if (afterLabel != null && dividerView != null) {
            val dividerView = dividerView
            val labelLeft =
                (percent * this.width).toInt() + (9 * context.resources.displayMetrics.density + 0.5).toInt() + dividerView!!.width / 2
            val labelRight = labelLeft + afterLabel.width
            afterLabel.left = labelLeft
            afterLabel.right = labelRight
        }

        val slider = sliderView
        if (slider != null) {
            val left = percent * this.width - slider.width / 2
            val right = left.toInt() + slider.width
            slider.left = left.toInt()
            slider.right = right
        }

        compareView?.setCompareLinePercent(percent)
    }

    /**
     * super.onLayout places the children from their layout params, undoing any manual offsets, so
     * the stored percent is applied again afterwards.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        applyComparePercent(comparePercent)
    }

    fun setIsAutoShowingDialog(showing: Boolean) {
        autoShowingDialog = showing
    }

    /**
     * onPercentChanged is called on each drag move while a divider exists, and onDragEnd when the
     * finger lifts after a drag.
     */
    interface ProgressListener {
        fun onPercentChanged(percent: Float)
        fun onDragEnd()
    }
}
