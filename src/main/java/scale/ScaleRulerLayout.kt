/*
 * A horizontal ruler control. A drag turns the scroll x into a value, which is shown rounded and
 * clamped to ±45, or as an arrow at zero; the ruler vibrates on whole values and can snap to zero
 * near the centre. scaleState publishes each value with a flag that is true for user scrolls, and
 * scrollState turns true on any scroll until onScrollStopped. Set values scroll to centerOffset
 * plus value times staticRulerView.a, so centerOffset must be recomputed once the views are
 * measured.
 */
package scale

import runnables.StopMovingRunnable
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RScrollRulerView
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.cpl.a.CustomHorizontalScrollView
import androidx.appcompat.cpl.a.StaticRulerView
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.abs
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
open class ScaleRulerLayout : ConstraintLayout {

    /**
     * Child views are looked up on first use and exist only after init inflates
     * rotate_ruler_layout.
     */
    private val staticRulerLazy =
        lazy { findViewById<StaticRulerView>(R.id.static_ruler_view) }
    private val staticRulerView by staticRulerLazy

    private val scaleNumberLazy =
        lazy { findViewById<TextView>(R.id.tv_scale_number) }
    private val scaleNumber by scaleNumberLazy

    private val arrowZeroLazy =
        lazy { findViewById<View>(R.id.iv_arrow_top) }
    private val arrowZeroIV by arrowZeroLazy

    private val lineSelectLazy =
        lazy { findViewById<View>(R.id.v_line_select) }
    private val lineSelect by lineSelectLazy

    private val scrollRulerLazy =
        lazy { findViewById<CustomHorizontalScrollView>(R.id.scroll_ruler_view) }
    val scrollRulerView by scrollRulerLazy

    private val vibratorLazy =
        lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }
    private val vibrator by vibratorLazy

    private val scrollChangeListenerLazy =
        lazy { { newX: Int, _: Int, _: Int, _: Int -> handleScroll(newX) } }
    private val scrollChangeListener by scrollChangeListenerLazy

    private val scaleStateFlow = MutableStateFlow(ScaleState(null, false))
    private val scrollStateFlow = MutableStateFlow(false)

    val scaleState = scaleStateFlow.asStateFlow()
    val scrollState = scrollStateFlow.asStateFlow()

    internal val stopMovingRunnable = StopMovingRunnable(this, 1)

    /**
     * Set from scrollRulerView's move-state callback. While it is true, handleScroll does not post
     * stopMovingRunnable.
     */
    internal var isMoving = false
    private var currentScale = 0f

    /**
     * The scroll x at which the ruler's middle sits under the layout's middle; a value of 0
     * scrolls here. For example, a 2000 px ruler in a 400 px layout gives 800.
     */
    private var centerOffset = 0
    private var lastPosition = 0

    companion object {
        const val INIT_OFFSET = 0
        /**
         * Points images.scrollRulerView back at this layout's handler after a quiet apply.
         */
        fun ScaleRulerLayout.bindScrollListener(images: RScrollRulerView) {
            images.scrollRulerView.setOnScrollChangeListener(scrollChangeListener)
        }

        private fun ScaleRulerLayout.handleScroll(newX: Int) {
            // Because the runnable is removed first, it runs only after 100 ms without scroll
            // events, and only if it was posted while isMoving was false.
            removeCallbacks(stopMovingRunnable)
            System.currentTimeMillis()
            scrollStateFlow.value = true
            if (!isMoving) {
                postDelayed(stopMovingRunnable, 100)
            }

            // Vibrate lightly on every whole, non-zero scale value
            val number = newX / staticRulerView.a - staticRulerView.c / 2
            // True only when the value has no fractional part: 5.0 vibrates, 5.25 does not, and 0
            // is excluded.
            if (BigDecimal(number.toDouble()).compareTo(BigDecimal(number.toInt())) == 0
                && number.roundToInt() != 0
            ) vibrator.vibrate(VibrationEffect.createOneShot(50, 5))

            // Snap back to zero when a slow drag crosses the center of the ruler
            if (scrollRulerView.currentMotionEvent?.action == MotionEvent.ACTION_MOVE) {
                val unitWidth = staticRulerView.a.toInt() / 2
                val diff: Int = newX - centerOffset
                // The value is within half of staticRulerView.a above the centre while x
                // decreases; the next line is the mirror case below it. For example, with a window
                // of 10 and a centre of 800, moving from 806 to 803 gives a diff of 3 and a
                // negative step.
                val isScrollRight: Boolean = diff in 0..unitWidth && newX - lastPosition < 0
                val isScrollLeft: Boolean = -unitWidth <= diff && diff < 1 && newX - lastPosition > 0
                // Applies only while abs(scrollRulerView.e) is below scrollRulerView.c. Scrolling
                // is locked for 1000 ms so the drag cannot pull the ruler off zero at once.
                if (abs(scrollRulerView.e) < scrollRulerView.c && (isScrollRight || isScrollLeft)) {
                    scrollRulerView.setScrollable(false)
                    resetScroll()
                    vibrator.vibrate(VibrationEffect.createOneShot(50, -1))
                    scrollRulerView.postDelayed({ scrollRulerView.setScrollable(true) }, 1000)

                    // Updated before the early return so the next event measures direction from
                    // here.
                    lastPosition = newX

                    setScaleNumber(0f)
                    scaleStateFlow.value = ScaleState(0f, true)

                    return
                }
            }

            lastPosition = newX

            setScaleNumber(number)
            scaleStateFlow.value = ScaleState(number, true)
        }

        private fun ScaleRulerLayout.alignScroll(rotateValue: Float) {
            centerOffset = staticRulerView.measuredWidth / 2 - measuredWidth / 2
            // For example, a centerOffset of 800, a value of 3 and a of 20 give scroll x 860.
            val offset = centerOffset + rotateValue * staticRulerView.a.toInt()
            scrollRulerView.scrollTo(offset.toInt(), 0)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        System.currentTimeMillis()
        // Inflation must come before any lazy view is read; the lines below read staticRulerView
        // and scrollRulerView.
        inflate(context, R.layout.rotate_ruler_layout, this)
        // Both widths are still 0 here, so this gives 0 until the post below runs after layout.
        centerOffset = staticRulerView.measuredWidth / 2 - measuredWidth / 2
        lastPosition = centerOffset
        scrollRulerView.setOnScrollChangeListener(scrollChangeListener)
        scrollRulerView.setMoveStateChanged { isMoving = it }
        post {
            // Recompute the center once the views have been measured
            centerOffset = staticRulerView.measuredWidth / 2 - measuredWidth / 2
            lastPosition = centerOffset
        }
    }

    private fun setScaleNumber(value: Float) {
        // Zero shows the arrow instead of a number and sets currentScale to zero.
        if (value == 0f) {
            currentScale = 0f
            arrowZeroIV.visibility = VISIBLE
            scaleNumber.text = ""
        } else {
            arrowZeroIV.visibility = GONE

            // For example, 50.4 shows 45 and -3.6 shows -4.
            val clamped = when {
                value < -45f -> -45f
                value > 45f -> 45f
                else -> value
            }
            currentScale = clamped
            scaleNumber.text = currentScale.roundToInt().toString()
        }
    }

    fun applyScale(value: Float) {
        setScaleNumber(value)
        // A centerOffset of 0 means layout has not run yet, so scrolling waits for
        // staticRulerView.post, where alignScroll measures again.
        if (centerOffset == 0) {
            staticRulerView.post {
                alignScroll(value)
            }
        } else {
            val offset = value * staticRulerView.a.toInt() + centerOffset
            scrollRulerView.scrollTo(offset.toInt(), 0)
        }
    }

    /**
     * Both branches publish the value directly; the flag is false when fade is true and true
     * otherwise.
     */
    fun applyScaleWithAnimation(value: Float, fade: Boolean) {
        if (fade) {
            // Ignore scroll events while the value is being applied
            scrollRulerView.setOnScrollChangeListener { _, _, _, _ ->
            }
            applyScale(value)
            scaleStateFlow.value = ScaleState(value, false)
            // The handler is rebound on a later message-queue pass, after applyScale's scrollTo.
            // The cast requires this layout to be an RScrollRulerView.
            post { bindScrollListener(this as RScrollRulerView) }
        } else {
            applyScale(value)
            scaleStateFlow.value = ScaleState(value, true)
        }
    }

    /** Shows the current value above the marks again. */
    fun showUpMarksText() = setScaleNumber(currentScale)

    /** Shows [value] on the ruler; quiet (true) applies it without reporting a scroll of the user's. */
    fun setValue(value: Float, quiet: Boolean) = applyScaleWithAnimation(value, quiet)

    /**
     * Scrolls to the zero position using fresh measured widths; handleScroll calls this when it
     * snaps.
     */
    fun resetScroll() {
        centerOffset = staticRulerView.measuredWidth / 2 - measuredWidth / 2
        scrollRulerView.scrollTo(centerOffset, 0)
    }

    fun onScrollStopped() {
        scrollStateFlow.value = false
    }

    fun setMoving(moving: Boolean) {
        this.isMoving = moving
    }

    fun setTypeface(typeface: Typeface) {
        scaleNumber.typeface = typeface
        staticRulerView.setTypeface(typeface)
        invalidate()
    }
}
