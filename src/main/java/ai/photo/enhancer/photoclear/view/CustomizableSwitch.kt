/*
 * Draws an on/off switch as a pill-shaped track and a circular thumb, both placed and coloured
 * from thumbPosition on every onDraw. Lifting a finger on an enabled, unlocked switch flips
 * isChecked through setChecked, with animation and a listener notice. setChecked either sets
 * thumbPosition at once and redraws, or starts a 200 ms animator from the current position to the
 * target, with three helper listeners bound to this switch.
 */
package ai.photo.enhancer.photoclear.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.effects.gradient.SwitchAnimatorUpdateListener
import app.effects.gradient.SwitchEndClearListener
import app.effects.gradient.SwitchStartSetListener

/**
 * A drawn on/off switch. thumbPosition runs from 0 (off) to 1 (on); while the thumb animates the
 * switch is locked and ignores taps.
 */
class CustomizableSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface CheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }

    var isChecked = false
        private set
    var thumbPosition = 0f
    var locked = false
    var trackOnColor = Color.parseColor("#FF7B5CFA")
    var trackOffColor = Color.parseColor("#FFD0D0D8")
    var thumbColor = Color.WHITE
    private var listener: CheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun getIsChecked(): Boolean = isChecked

    fun setOnCheckedChangeListener(listener: CheckedChangeListener?) {
        this.listener = listener
    }

    /** Sets the state; [animate] slides the thumb, [notify] tells the listener. */
    fun setChecked(checked: Boolean, animate: Boolean, notify: Boolean) {
        // In the same state without animation, this only snaps the thumb to the matching end and
        // redraws, and the listener is not told. With animate set, an unchanged state still runs
        // the animation and the notify step.
        if (checked == isChecked && !animate) {
            thumbPosition = if (checked) 1f else 0f
            invalidate()
            return
        }
        isChecked = checked
        val target = if (checked) 1f else 0f
        // A view that is not attached skips the animator and jumps straight to the target.
        if (animate && isAttachedToWindow) {
            ValueAnimator.ofFloat(thumbPosition, target).apply {
                duration = 200L
                addUpdateListener(SwitchAnimatorUpdateListener(this@CustomizableSwitch))
                addListener(SwitchStartSetListener(this@CustomizableSwitch))
                addListener(SwitchEndClearListener(this@CustomizableSwitch))
                start()
            }
        } else {
            thumbPosition = target
            invalidate()
        }
        // The listener hears the new state at once, before any animation has finished.
        if (notify) listener?.onCheckedChanged(checked)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false claims no part of the gesture, so a disabled or locked switch never
        // receives the ACTION_UP.
        if (!isEnabled || locked) return false
        if (event.action == MotionEvent.ACTION_UP) {
            setChecked(!isChecked, animate = true, notify = true)
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        if (w <= 0f || h <= 0f) return
        paint.color = blend(trackOffColor, trackOnColor, thumbPosition)
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint)
        val inset = h * 0.1f
        val radius = h / 2f - inset
        // The thumb centre runs from inset+radius to w-(inset+radius). With h=40 and w=80, inset
        // is 4 and radius is 16, so cx is 20 at 0, 40 at 0.5 and 60 at 1.
        val cx = inset + radius + (w - 2 * (inset + radius)) * thumbPosition
        paint.color = thumbColor
        canvas.drawCircle(cx, h / 2f, radius, paint)
    }

    private fun blend(from: Int, to: Int, t: Float): Int {
        // Each 8-bit channel, alpha included, is interpolated linearly. For example, 0xD0 to 0x7B
        // at t=0.5 gives 208+(123-208)*0.5=165.5, truncated to 165. Masking with 0xFF after the
        // shift turns the sign-extended alpha byte back into 0..255.
        fun ch(shift: Int) = (((from shr shift) and 0xFF) + (((to shr shift) and 0xFF) - ((from shr shift) and 0xFF)) * t).toInt()
        return (ch(24) shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }
}
