/*
 * Shows a full-screen overlay with a hint card placed beside a target view that the owning
 * activity chooses. On attach it inflates the card layout, caches the card, container and text
 * views, and wires the next button. Each draw calls alignToTarget so the card follows the target.
 * The activity switches interceptTouches from its own touch dispatch; while it is off, the overlay
 * turns down touches so the views beneath receive them.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.language

import app.photo.actions.ClickHandler
import ai.photo.enhancer.photoclear.R
import log.LogUtil
import selection.HintAlignRunnable

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import java.util.Locale

@SuppressLint("ViewConstructor")
class LanguageHintView(val ownerActivity: LanguageSelectActivity) : FrameLayout(ownerActivity) {
    /**
     * Read by alignToTarget, and by the activity to choose text alignment; null gives a
     * left-to-right layout.
     */
    var currentLocale: Locale? = null
    private var hintCardView: View? = null
    private var hintContainer: View? = null
    public var hintTextView: AppCompatTextView? = null
    private var interceptTouches = false
    /**
     * The explicit setter below would clash with this property's generated JVM setter, so the
     * generated setter is renamed.
     */
    @set:JvmName("setOnLanSelectListenerValue") var onLanSelectListener: OnLanSelectListener? = null
    private var targetView: View? = null

    /**
     * setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default, and onDraw is
     * where the card is moved. Layer type 1 is the software layer. Failures are logged, not
     * thrown.
     */
    init {
        val paint = Paint()
        try {
            paint.setAntiAlias(true)
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.CLEAR))
            setLayerType(1, null)
            setWillNotDraw(false)
        } catch (th: Throwable) {
            LogUtil.logError("lsgli", th)
        }
    }

    // Places the hint card level with the target view, beside it according to the locale's direction.
    fun alignToTarget() {
        // The card exists only after onAttachedToWindow has inflated it.
        val targetView = this.targetView ?: return
        if (this.hintCardView == null) {
            return
        }
        val targetY = targetView.getY()
        val cardX: Float
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(this.currentLocale)
        // 1 is right-to-left, and the card's left edge goes one margin left of the target.
        // Otherwise the card's right edge goes one margin past the target's right edge: x 300,
        // width 48, margin 16 and card width 200 give 300 + 48 + 16 - 200 = 164.
        if (layoutDirection == 1) {
            cardX = targetView.getX() - getContext().getResources().getDimension(R.dimen.margin_norm)
        } else {
            cardX = (targetView.getX() + targetView.getWidth().toFloat() + getContext().getResources().getDimension(R.dimen.margin_norm)) - this.hintCardView!!.getWidth().toFloat()
        }
        // Positions are compared as truncated ints, so repeated onDraw calls do not keep setting
        // the same place.
        if (this.hintCardView!!.getY().toInt() != targetY.toInt()) {
            val view = this.hintCardView
            if (view != null) {
                view.setY(targetY)
            }
        }
        if (this.hintCardView!!.getX().toInt() != cardX.toInt()) {
            val view2 = this.hintCardView
            if (view2 != null) {
                view2.setX(cardX)
            }
        }
    }

    public override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // False leaves the event unhandled, so the parent hands it to the views under this
        // full-screen overlay.
        return if (this.interceptTouches) {
            super.dispatchTouchEvent(event)
        } else {
            false
        }
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // The activity removes and re-adds this view, so clearing first keeps layouts from
            // stacking up.
            removeAllViews()
            val viewHint = LayoutInflater.from(getContext()).inflate(R.layout.view_language_hint, this, false)
            addView(viewHint, FrameLayout.LayoutParams(-2, -2))
            val cardView: View? = viewHint.findViewById(R.id.hint_card)
            this.hintCardView = cardView
            this.hintContainer = if (cardView != null) cardView.findViewById(R.id.hint_container) else null
            val view = this.hintCardView
            this.hintTextView = if (view != null) view.findViewById(R.id.hint_text) else null
            val view2 = this.hintCardView
            if (view2 != null) {
                val nextButton: View? = view2.findViewById(R.id.btn_lan_nex)
                if (nextButton != null) {
                    nextButton.setOnClickListener(ClickHandler(this, 1))
                }
            }
            val view3 = this.hintContainer
            if (view3 != null) {
                view3.post(HintAlignRunnable(this, 0))
            }
        } catch (th: Throwable) {
            LogUtil.logError("lsgloatw", th)
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            val view = this.targetView
            if (view == null) {
                return
            }
            view.getWidth()
            view.getHeight()
            alignToTarget()
        } catch (th: Throwable) {
            LogUtil.logError("lsglod", th)
        }
    }

    public fun setInterceptTouchEvent(intercept: Boolean) {
        this.interceptTouches = intercept
    }

    public fun setOnLanSelectListener(listener: OnLanSelectListener) {
        this.onLanSelectListener = listener
    }

    public fun setTargetView(view: View?) {
        this.targetView = view
    }

    public interface OnLanSelectListener {
        fun onSelected()
    }
}
