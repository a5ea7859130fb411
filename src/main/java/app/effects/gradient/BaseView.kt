/*
 * Draws a pill-shaped on/off switch and toggles it on tap. Layout sizes the track, and the thumb
 * geometry is derived from that track on every call. thumbX holds the thumb center that onDraw
 * uses. setChecked updates both paints, notifies the listener, then either jumps thumbX to its end
 * or animates it over animDuration through listener objects that flip isAnimating. While
 * isAnimating is true, setChecked returns at once, so taps made during a slide are dropped.
 * Colors, padding and the thumb drawable come from lazy providers that are read on first use.
 */
package app.effects.gradient

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import ads.MathUtils
import utils.DensityUtils as ScreenUtils
import app.editfilter.FilterResultAction
import app.editfilter.LazyActionLambda
import app.editfilter.PhotoEditCallbackProvider
import app.editfilter.PhotoEditValueProvider
import app.editfilter.ThumbDrawableProvider

// The style attribute is not forwarded; the view always uses the default style.
open class BaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, 0) {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var listener: CheckedChangeListener? = null
    private val strokePaint = Paint()
    /**
     * Each lazy value is computed once, on first access. The getters below cast it to Number (or
     * Drawable?), so a provider that returns any other type makes them throw.
     */
    private val uncheckedColorValue by lazy { PhotoEditValueProvider(this, 1)() }
    /**
     * Resolves to the int that kind 0 of ConfigValueFactory parses from its fixed color string.
     */
    private val checkedColorValue by lazy { ConfigValueFactory(DEFAULT_FLAG)() }
    private val checkedGradientStart by lazy { PhotoEditCallbackProvider(this, 1)() }
    private val checkedGradientEnd by lazy { FilterResultAction(this, 1)() }
    private val trackRect = RectF()
    private val thumbPaint = Paint()
    private val paddingValue by lazy { LazyActionLambda(this, 1)() }
    /**
     * Center x of the thumb in view pixels. It is written by layout, by setChecked and by the
     * animation update listeners, and read by onDraw.
     */
    var thumbX = 0F
    /**
     * Duration of the thumb slide, in milliseconds.
     */
    private val animDuration = 300L
    private val thumbDrawableValue by lazy { ThumbDrawableProvider(this, 1)() }

    private fun getBgCheckedShader() = LinearGradient(trackRect.left, trackRect.top, trackRect.right, trackRect.bottom, getCheckedGradientStartColor(), getCheckedGradientEndColor(), Shader.TileMode.CLAMP)
    /**
     * Half the track height gives fully round ends, which makes the track a pill.
     */
    private fun getBgRadius() = trackRect.height() / 2F
    private fun getCheckedColor() = (checkedColorValue as Number).toInt()
    private fun getCheckedGradientEndColor() = (checkedGradientEnd as Number).toInt()
    private fun getCheckedGradientStartColor() = (checkedGradientStart as Number).toInt()
    private fun getPadding() = (paddingValue as Number).toInt()
    private fun getThumbCenterY() = getThumbRectF().centerY()
    private fun getThumbCheckedShader() = LinearGradient(0F, 0F, getThumbSize(), getThumbSize(), getCheckedGradientStartColor(), getCheckedGradientEndColor(), Shader.TileMode.CLAMP)
    /**
     * A null result means no thumb is drawn in the checked state.
     */
    private fun getThumbDrawable() = thumbDrawableValue as Drawable?
    // In right-to-left locales the thumb's end position lies on the left.
    private fun getThumbEndX() = if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) getThumbRectF().left + getPadding() + getThumbRadius() else getThumbRectF().right - getPadding() - getThumbRadius()
    private fun getThumbRadius() = getThumbSize() / 2F
    /**
     * Insets the track by half the stroke width on each side, so the thumb sits inside the stroke
     * line. The rect is rebuilt from trackRect on every call, so it always follows the latest
     * layout.
     */
    private fun getThumbRectF() = RectF().apply { left = trackRect.left + strokePaint.strokeWidth / 2F; top = trackRect.top + strokePaint.strokeWidth / 2F; right = trackRect.right - strokePaint.strokeWidth / 2F; bottom = trackRect.bottom - strokePaint.strokeWidth / 2F }
    /**
     * Example: a 100×40 view with a 4 px stroke and padding 2 gives a track of (2,2,98,38) and
     * this rect (4,4,96,36). The thumb size is then 32-4=28 and its radius is 14.
     */
    private fun getThumbSize() = getThumbRectF().height() - getPadding() * 2
    /**
     * In the example above, the start x is 4+2+14=20 and the end x is 96-2-14=80. In right-to-left
     * locales the two values swap.
     */
    private fun getThumbStartX() = if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) getThumbRectF().right - getPadding() - getThumbRadius() else getThumbRectF().left + getPadding() + getThumbRadius()
    private fun getUncheckedColor() = (uncheckedColorValue as Number).toInt()

    /**
     * This block runs before layout, so trackRect is still empty and thumbX starts from zero sizes
     * until onLayout recomputes it. isChecked, isAnimating and touchDown are declared below this
     * block, so their initializers run afterwards and set them back to false.
     */
    init {
        // The stroke width is 2 dp converted to pixels. Both the track and the thumb rect are
        // inset by half of it.
        strokePaint.apply { style = Paint.Style.STROKE; isAntiAlias = true; strokeWidth = ScreenUtils.dpToPx(context, 2F) }
        thumbPaint.apply { style = Paint.Style.FILL; isAntiAlias = true }
        this.thumbX = this.getThumbStartX()
        // listener is still null at this point, so no callback fires during construction.
        this.setChecked(checked = false, animate = false, force = false)
    }

    var isChecked: Boolean = false
    var isAnimating: Boolean = false
    var touchDown: Boolean = false

    fun setChecked(checked: Boolean, animate: Boolean, force: Boolean = false) {
        var valueAnim: ValueAnimator
        // Drops the whole call while a slide runs, listener call included, so state and thumb
        // position cannot get out of step with the running animator.
        if (this.isAnimating) return
        this.isChecked = checked
        // Fires on every accepted call, even when checked equals the current state.
        listener?.onCheckedChanged(this.isChecked)
        // Checked fills the track with the checked color. Unchecked draws only the track outline,
        // in the unchecked color.
        if (this.isChecked) {
            strokePaint.style = Paint.Style.FILL
            strokePaint.shader = null
            strokePaint.color = getCheckedColor()
        } else {
            strokePaint.style = Paint.Style.STROKE
            strokePaint.shader = null
            strokePaint.color = getUncheckedColor()
        }

        if (this.isChecked) {
            thumbPaint.shader = getThumbCheckedShader()
            thumbPaint.color = Color.BLACK
        } else {
            thumbPaint.shader = null
            thumbPaint.color = getUncheckedColor()
        }
        
        // Animates only when thumbX sits exactly at the opposite end, compared as floats. In any
        // other case, such as an unchanged state, neither branch runs and the thumb stays where it
        // is.
        if (animate) {
            if (!this.isChecked && this.thumbX == getThumbEndX()) {
                valueAnim = ValueAnimator.ofFloat(getThumbEndX(), getThumbStartX())
                valueAnim.interpolator = LinearInterpolator()
                valueAnim.duration = animDuration
                valueAnim.addUpdateListener(FloatAnimatorUpdateListener(this, DEFAULT_FLAG))
                // The start listener sets isAnimating and the end listener clears it, so
                // setChecked ignores calls until the slide finishes.
                valueAnim.addListener(CheckedAnimationStartListener(this))
                valueAnim.addListener(CheckedAnimationEndListener(this))
                valueAnim.start()
            } else if (this.isChecked && this.thumbX == getThumbStartX()) {
                valueAnim = ValueAnimator.ofFloat(getThumbStartX(), getThumbEndX())
                valueAnim.interpolator = LinearInterpolator()
                valueAnim.duration = animDuration
                valueAnim.addUpdateListener(ScaleAnimatorUpdateListener(this, DEFAULT_FLAG))
                valueAnim.addListener(UncheckedAnimationStartListener(this))
                valueAnim.addListener(UncheckedAnimationEndListener(this))
                valueAnim.start()
            }
        } else {
            // Without animation, the thumb jumps straight to the end that matches the new state.
            this.thumbX = if (this.isChecked) getThumbEndX() else getThumbStartX()
            invalidate()
        }
    }

    fun getIsChecked(): Boolean = isChecked

    final override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(trackRect, getBgRadius(), getBgRadius(), strokePaint)
        if (this.isChecked) {
            // The drawable gets a square of side twice the radius around (thumbX, center y). Its
            // bounds are truncated to ints.
            getThumbDrawable()?.setBounds((thumbX - getThumbRadius()).toInt(), (getThumbCenterY() - getThumbRadius()).toInt(), (thumbX + getThumbRadius()).toInt(), (getThumbCenterY() + getThumbRadius()).toInt())
            getThumbDrawable()?.draw(canvas)
        } else {
            canvas.drawCircle(thumbX, getThumbCenterY(), getThumbRadius(), thumbPaint)
        }
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Rounding the half-stroke inset keeps the stroke's outer edge inside the view. For
        // example, a 4 px stroke on a 100×40 view gives a track of (2,2,98,38).
        trackRect.apply { this.left = MathUtils.roundFloatToInt(strokePaint.strokeWidth / 2F).toFloat(); this.top = MathUtils.roundFloatToInt(strokePaint.strokeWidth / 2F).toFloat(); this.right = MathUtils.roundFloatToInt(this@BaseView.width - strokePaint.strokeWidth / 2F).toFloat(); this.bottom = MathUtils.roundFloatToInt(this@BaseView.height - strokePaint.strokeWidth / 2F).toFloat() }
        // Snaps the thumb to the end for the current state, because both end positions depend on
        // the new size.
        this.thumbX = if (this.isChecked) getThumbEndX() else getThumbStartX()
        super.onLayout(changed, left, top, right, bottom)
    }

    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            // Returning true for ACTION_DOWN makes the framework deliver the rest of the gesture,
            // ACTION_UP included, to this view.
            MotionEvent.ACTION_DOWN -> {
                this.touchDown = true
                return true
            }
            MotionEvent.ACTION_UP -> {
                // A tap toggles the switch with animation. An ACTION_UP without a prior down falls
                // through to the default handling.
                if (this.touchDown) {
                    this.setChecked(!this.isChecked, animate = true, force = true)
                    this.touchDown = false
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeListener) {
        this.listener = listener
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface CheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }
}
